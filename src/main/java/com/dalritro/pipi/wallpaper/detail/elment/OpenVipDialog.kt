/*
 * Shows a bottom-sheet VIP purchase dialog. It loads products into a horizontal list, lets the
 * user pick a product and a pay type, and starts payment through PayManager with a
 * VipPayController. Each path that ends the dialog writes a closeState code before calling
 * dismiss: close button, back press, controller result, PayManager's result callback or
 * AliPayHelper's callback. onDismiss then turns that code into one success or failure call on
 * commonTypeCallBack and releases aliPayHelper. onShow spends one display chance kept as a JSON
 * ChanceInfo in SPUtils, while the companion's shouldShowVipPop decides from a ChanceInfo record
 * whether the dialog may appear.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.BackClickHandler
import unnamed.ChanceInfo
import unnamed.DialogFactory
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.ResultCallback2
import unnamed.StartupManager
import unnamed.TextCodec
import unnamed.VipPayController

public class OpenVipDialog(
    var mContext: Activity,
    var commonTypeCallBack: PayCallback<Int, Int>? = null,
    var eventHelper: EventHelper? = null
) :
    BaseBottomPopupView(mContext) {

    /**
     * Back presses are routed through this handler in onBackPressed, and the pay button calls
     * markClicked on it before any payment starts.
     */
    var detain4ClickBackHelper = BackClickHandler(mContext as Activity)
    private val aliPayHelper = AliPayHelper(mContext as Activity)
    val adapter: DialogVipProductAdapter by lazy { DialogVipProductAdapter() }
    /**
     * Assigned in initView; until then any read throws, which getPayType guards against.
     */
    lateinit var payTypeViewHelper: PayTypeViewHelper

    /**
     * Falls back to PayType.ALI whenever reading the helper throws, for example while the lateinit
     * payTypeViewHelper has not been assigned yet.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeViewHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * Uses INVISIBLE rather than GONE for an empty goodsExtDoc so the row keeps its space. The
     * renewal agreement link is shown only for auto-renew products. The product is then passed on
     * so the pay type views can follow it.
     */
    private fun updateProductInfo(it: VipProductBean) {
        val goodsExtDoc = it.goodsExtDoc
        if (TextUtils.isEmpty(goodsExtDoc)) {
            (findViewCached(R.id.tvProductInfo) as TextView).visibility = View.INVISIBLE
        } else {
            (findViewCached(R.id.tvProductInfo) as TextView).visibility = View.VISIBLE
            (findViewCached(R.id.tvProductInfo) as TextView).text = goodsExtDoc
        }
        (findViewCached(R.id.tvVipRenew) as TextView).visibility = if (!PayManager.isAutoRenewProduct(it)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        payTypeViewHelper.updateProduct(it)
    }

    private fun pay() {
        // Guards the selection index; with an empty list and selectedIndex 0 the size check 0 > 0
        // fails and nothing is paid.
        if (adapter.data.size > adapter.selectedIndex) {
            val product = adapter.data[adapter.selectedIndex]
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode(""),
                    PRD_ID = product.showGoodsName ?: "",
                    pay_exec_id = eventHelper?.bean?.execId ?: "", beanType = eventHelper?.beanType ?: ""))
            // Only auto-renew products are handed to aliPayHelper; for other products its
            // vipProduct keeps whatever value it already had.
            if (PayManager.isAutoRenewProduct(product)) {
                aliPayHelper.vipProduct = product
            }

            // The controller's result callback maps success to closeState 2 and failure to 3, then
            // dismisses, so onDismiss reports the outcome; the payType argument it receives is not
            // used.
            val payController = VipPayController(mContext as Activity, product).apply {
                resultCallback = object : PayCallback<Int, Int> {
                    private fun onPayFailed(payType: Int) {
                        closeState = 3
                        dismiss()
                    }

                    private fun onPaySuccess(payType: Int) {
                        closeState = 2
                        dismiss()
                    }

                    override fun onSuccess(t: Int) {
                        onPaySuccess(t)
                    }

                    override fun onFailure(t: Int) {
                        onPayFailed(t)
                    }
                }
                // Read at pay time so the pay type currently chosen in payTypeViewHelper is used,
                // not the one from when the list loaded.
                payType = this@OpenVipDialog.getPayType()
                // The dialog's own eventHelper object is tagged with the PAY_DIALOG scene and the
                // controller's pay mode, then the same reference is given to the controller, so
                // both see these fields.
                val dialogEventHelper = this@OpenVipDialog.eventHelper
                dialogEventHelper?.payScene = PayScene.PAY_DIALOG
                dialogEventHelper?.payMode = this.payType
                eventHelper = dialogEventHelper
            }.also {
                // The controller shares the dialog's aliPayHelper instance, which onDismiss
                // releases.
                it.aliPayHelper = aliPayHelper
            }
            PayManager.pay(payController)
        }
    }

    /**
     * Outcome code read by onDismiss: 0 none set, 1 closed by back or close, 2 paid, 3 payment
     * failed.
     */
    var closeState = 0

    /**
     * Always returns true, so the back event is consumed here. The dialog closes only when the
     * handler reports CLOSE, PAY_SUCCESSFUL or PAY_FAIL, mapped to 1, 2 and 3. Any other scene
     * leaves it open.
     */
    override fun onBackPressed(): Boolean {
        detain4ClickBackHelper.handleBackClick(eventHelper, { detain4ClickBackScene ->
            when (detain4ClickBackScene) {
                Detain4ClickBackScene.CLOSE -> {
                    closeState = 1
                    dismiss()
                }
                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    closeState = 2
                    dismiss()
                }
                Detain4ClickBackScene.PAY_FAIL -> {
                    closeState = 3
                    dismiss()
                }
                else -> {
                }
            }
        })
        return true
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_open_vip
    }

    /**
     * The login dialog cannot be cancelled. A successful login goes straight on to pay, while a
     * failed one does nothing and leaves this dialog open.
     */
    private fun loginThenPay() {
        DialogFactory.DialogBuilder(context).setCancelable(false)
            .setDialog(LoginDialog(context, object : ResultCallback2 {
                override fun onSuccess(t: Any?) {
                    pay()
                }

                override fun onFailed() {
                }

            })).show()
    }

    /**
     * Must run before updateProductInfo, because it assigns the lateinit payTypeViewHelper that
     * method relies on.
     */
    private fun initView() {
        payTypeViewHelper = PayTypeViewHelper(findViewCached(R.id.rlPayRoot)!!)
            .also {
                it.setStyle(PayTypeViewHelper.Style.OPEN_VIP_DIALOG)
                it.execute()
            }

        bottomPopupContainer
            .findViewById<RecyclerView>(R.id.listVip)
            .layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        bottomPopupContainer.findViewById<RecyclerView>(R.id.listVip).adapter = adapter
        // A tap inside the list bounds moves the selection, refreshes the info row and redraws
        // every item, since convert styles both the old and the new selected row.
        adapter.setOnItemClickListener { _, _, position ->
            if (position < adapter.data.size) {
                adapter.selectedIndex = position
                updateProductInfo(adapter.data[position])
                adapter.notifyDataSetChanged()
            }
        }
        // Registration is deferred with View.post until the view's message queue runs it.
        bottomPopupContainer.findViewById<LinearLayout>(R.id.llTimer).post {
            PayManager.setPayResultCallback(object : PayManager.PayResultCallback {
                // An empty errorCode counts as success (2); any non-empty code counts as failure
                // (3).
                override fun onResult(orderNo: String, errorCode: String) { // 子线程，主线程才能更新UI
                    postToMain {
                        if (TextUtils.isEmpty(errorCode)) {
                            closeState = 2
                        } else {
                            closeState = 3
                        }
                        dismiss()
                    }
                }
            })
        }
        // The launch target is built by joining decoded fragments around the configured text and
        // the title, then passed to LaunchHelper.
        bottomPopupContainer.findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            val title = TextCodec.decode("")
            val agreementUrl = AppConfigHelper.getTitleText()
            LaunchHelper.dispatchLaunch(
                mContext,
                TextCodec.decode("") + agreementUrl + TextCodec.decode("") + title + TextCodec.decode("")
            )
        }
    }

    /**
     * On success, chooseProduct sets the initial selection for the current pay type and calls back
     * with that product so the info row matches it.
     */
    private fun initProductList() {
        PayManager.getProductList(
            onSuccess = { productList: ArrayList<VipProductBean> ->
                adapter.chooseProduct(productList, getPayType()) { product: VipProductBean ->
                    updateProductInfo(product)
                }
            })
    }

    /**
     * Draws one product card; its background and hint depend on whether the row is the adapter's
     * selectedIndex.
     */
    class DialogVipProductAdapter :
        BaseVipProductAdapter(R.layout.item_dialog_vip_product_list_type1) {
        override fun convert(helper: BaseViewHolder, item: VipProductBean) {
            val type = item.type
            helper.itemView.findViewById<TextView>(R.id.tvVipListItemTime)
                .text = "${item.showGoodsName}"
            helper.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .text = "${item.showAmount}"
            // Assigning flags replaces all paint flags with strike-through alone, crossing out the
            // original price.
            helper.itemView.findViewById<TextView>(R.id.tvRealPrice)
                .paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // For example, showAmount "18" and a discount amount of "12" give 30.0, appended after
            // the decoded prefix. A value that fails to parse is skipped silently, leaving the
            // price text unchanged.
            try {
                // 原价 = 现价 + 优惠金额
                helper.itemView.findViewById<TextView>(R.id.tvRealPrice)
                    .text = TextCodec.decode("") + ((item.showAmount?.toFloat() ?: 0F) + (item.discountAmount?.amount?.toFloat() ?: 0F))
            } catch (e: Exception) {
            }
            // Both hints are reset first because views are recycled, and a row that was selected
            // earlier would otherwise keep them visible.
            helper.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
            // A selected row with showDoc gets the type1 background and its doc text, a selected
            // row without it gets the plain selected background, and every other row gets the
            // unselected background.
            if (selectedIndex == helper.layoutPosition) {
                if (!TextUtils.isEmpty(item.showDoc)) {
                    helper.itemView.findViewById<TextView>(R.id.tvVipProductHint).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.VISIBLE
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).text = item.showDoc
                    helper.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected_type1)
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvDoc).visibility = View.GONE
                    helper.itemView.findViewById<View>(R.id.vRoot)
                        .setBackgroundResource(R.mipmap.bg_vip_dialog_product_selected)
                }
            } else {
                helper.itemView.findViewById<View>(R.id.vRoot)
                    .setBackgroundResource(R.mipmap.bg_vip_dialog_product_no_selected)
            }
        }
    }

    /**
     * initView has to come before initProductList so payTypeViewHelper exists when the first
     * product is chosen.
     */
    override fun onCreate() {
        super.onCreate()

        aliPayHelper.apply {
            // The static BaseVipActivity.eventHelper is used here, not the dialog's own
            // eventHelper, and an AliPayHelper success marks the dialog as paid.
            eventHelper = BaseVipActivity.eventHelper
            callback = {
                closeState = 2
                dismiss()
            }
        }
        initView()
        initProductList()
        val payBtn = bottomPopupContainer.findViewById<TextView>(R.id.tvGrantVip)
        payBtn.setOnClickListener {
            // Marked on every tap, before the empty-list and login checks.
            detain4ClickBackHelper.markClicked()
            val products = adapter.data
            // Analytics are sent only when the selection index is inside the list; the later check
            // only needs a non-empty list.
            if (products.size > adapter.selectedIndex) {
                val product = products[adapter.selectedIndex]
                AnalyticsTracker.track2(TextCodec.decode(""),
                    AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode(""),
                        PRD_ID = product.showGoodsName ?: "",
                        pay_exec_id = eventHelper?.bean?.execId ?: "", beanType = eventHelper?.beanType ?: ""))
            }
            if (adapter.data.size > 0) {
                // Login is asked for only when StartupManager reports success and no login info is
                // stored; otherwise payment starts at once.
                if (StartupManager.isSuccess() && !AppConfigHelper.hasLoginInfo()) {
                    loginThenPay()
                } else {
                    pay()
                }
            } else {
                // An empty product list shows a toast instead of paying.
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }

        (findViewCached(R.id.tvVipRenew) as TextView).setOnClickListener {
            val title = TextCodec.decode("")
            // The renewal agreement target uses the value from getFirstLaunchKey, joined the same
            // way as the agreement link.
            val renewAgreementUrl = AppConfigHelper.getFirstLaunchKey()
            LaunchHelper.dispatchLaunch(
                context,
                TextCodec.decode("") + renewAgreementUrl + TextCodec.decode("") + title + TextCodec.decode("")
            )
        }
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode("")))
            // The close button goes through the same back handling, so the dialog may stay open
            // depending on the scene the handler reports.
            onBackPressed()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(TextCodec.decode(""),
            AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                action = TextCodec.decode(""),
                pay_exec_id = eventHelper?.bean?.execId ?: "",
                beanType = eventHelper?.beanType ?: ""))
        // 每次展示扣减一次弹窗次数
        val record = SPUtils.getInstance().getString(vipPopRecordKey)
        if (!TextUtils.isEmpty(record)) {
            // The stored count is clamped at zero, so 1 becomes 0 and 0 stays 0. If no record
            // exists, nothing is written.
            GsonUtils.fromJson(record, ChanceInfo::class.java).run {
                var chanceNum = this.chanceNum - 1
                if (chanceNum < 0) chanceNum = 0
                this.chanceNum = chanceNum
                Tag.log(TextCodec.decode("") + chanceNum + TextCodec.decode("") + isFirstDay)
                SPUtils.getInstance().put(vipPopRecordKey,
                    GsonUtils.toJson(this))
            }
        }
    }

    /**
     * Every branch releases aliPayHelper exactly once. Codes 0 and 1 and code 3 all report
     * onFailure(0), and code 2 reports onSuccess(0).
     */
    override fun onDismiss() {
        super.onDismiss()
        when (closeState) {
            0, 1 -> { // 用户手动关闭弹窗
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.release()
            }

            2 -> { //支付成功
                // When commonTypeCallBack is null, the elvis branch releases and returns early;
                // otherwise onSuccess returns Unit, the branch is skipped, and the release below
                // runs.
                commonTypeCallBack?.onSuccess(0) ?: kotlin.run {
                    aliPayHelper.release()
                    return
                }
                aliPayHelper.release()
            }

            3 -> { //支付失败
                commonTypeCallBack?.onFailure(0)
                aliPayHelper.release()
            }

            else -> aliPayHelper.release()
        }
    }

    /**
     * Only views that were found are cached, so a missing ID is looked up again on each call until
     * clearViewCache empties the map.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findViewCached(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        private val vipPopRecordKey = TextCodec.decode("")

        /**
         * Returns true when loadUserInfo gives null. With no stored record, or with a first-day
         * flag or date that differs from today, a fresh count is saved and its result returned.
         * Otherwise the answer is false only when chanceNum is 0 or less; the count itself is
         * lowered in onShow.
         */
        fun shouldShowVipPop(): Boolean {
            var popCount = true
            AppConfigHelper.loadUserInfo()?.let { userInfo ->
                val record = SPUtils.getInstance().getString(TextCodec.decode(""))
                if (TextUtils.isEmpty(record)) {
                    Tag.log(TextCodec.decode(""))
                    popCount = savePopCount(userInfo.firstDay)
                } else {
                    GsonUtils.fromJson(record, ChanceInfo::class.java).let { chanceInfo ->
                        //不同天更新弹窗机会（每天第一次打开页面);同一天根据条件，首日，非首日;
                        val todayDate = getTodayDate()
                        if (chanceInfo.isFirstDay != userInfo.firstDay || chanceInfo.curDate != todayDate) {
                            Tag.log(TextCodec.decode(""))
                            popCount = savePopCount(userInfo.firstDay)
                        } else {
                            Tag.log(TextCodec.decode("") + chanceInfo.chanceNum)
                            if (chanceInfo.chanceNum <= 0) {
                                popCount = false
                            }
                        }
                    }
                }
            }
            return popCount
        }

        /**
         * With adConfig or its fields null, a first-day user gets 3 chances and others get 1. For
         * example, firstDay true and no config saves 3 with today's date and returns true, while a
         * configured count of 0 returns false.
         */
        private fun savePopCount(
            firstDay: Boolean,
        ): Boolean {
            val adConfig = AdManager.adConfig
            val newUserCount = adConfig?.newUserVipPopCount ?: 3
            val oldUserCount = adConfig?.oldUserVipPopCount ?: 1
            val popCount = if (firstDay) {
                newUserCount
            } else {
                oldUserCount
            }
            val curDate = getTodayDate()
            ChanceInfo(popCount, curDate, firstDay).run {
                SPUtils.getInstance().put(TextCodec.decode(""), GsonUtils.toJson(this))
                return if (popCount <= 0) {
                    false
                } else {
                    true
                }
            }
        }

        /**
         * The result is compared as a plain string against ChanceInfo.curDate, so any change of
         * pattern makes every stored record look like a different day.
         */
        private fun getTodayDate(): String =
            SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(Date())
    }
}
