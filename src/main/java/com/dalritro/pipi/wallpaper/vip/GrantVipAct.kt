/*
 * Shows a VIP purchase screen with a product list, a banner, the user's name and avatar, the VIP
 * expiry text and a pay-type picker, and starts a payment when the grant button is tapped.
 * initData creates the pay-type helper, wires the Alipay helper, then fetches banners, the product
 * list and user info. The fetched products fill the adapter, and each selection updates the info
 * text, agreement checkbox, renew link and pay-type helper. A grant tap is debounced, reported,
 * then checked for network and login before a VipPayController goes to PayManager. A successful
 * payment runs onVipClose, which posts EventBus events and closes or routes away.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import unnamed.AnalyticsTracker
import unnamed.ApiCallbacks2
import unnamed.AppConfigHelper
import unnamed.BackClickHandler
import unnamed.DialogFactory
import unnamed.EventReporter
import unnamed.ExperimentManager
import unnamed.LaunchHelper
import unnamed.NewUserGiftHelper
import unnamed.PageRouter
import unnamed.PayCallback
import unnamed.SceneState
import unnamed.SessionConfig
import unnamed.StartupManager
import unnamed.TextCodec
import unnamed.TextHolder
import unnamed.VipPayController

class GrantVipAct : BaseVipActivity() {
    /**
     * Set in initData; resolvePayType tolerates it being unset, but the grant click handler and
     * onProductSelected read it directly.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /**
     * Decides what a back press does; the grant button calls markClicked on it on every tap,
     * including taps that are later dropped by debouncing.
     */
    var backClickHandler = BackClickHandler(this)

    val adapter by lazy { VipProductAdapter() }

    val vipBannerAdapter by lazy { VipBannerAdapter(this, ArrayList()) }

    /**
     * One instance is shared by every purchase from this screen; it holds the last auto-renew
     * product and is released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * Builds a VipPayController for the item and hands it to PayManager.pay; success calls
     * onVipClose(0), while failure does nothing and the screen stays open.
     */
    private fun startPurchase(item: VipProductBean) {
        val payType = resolvePayType(); AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), item.showGoodsName ?: "", eventHelper?.bean?.execId ?: "", payType.code, fromPage = eventHelper?.fromPage ?: ""))
        // Only auto-renew products are stored on the Alipay helper; any other product leaves its
        // earlier value in place.
        if (PayManager.isAutoRenewProduct(item)) aliPayHelper.vipProduct = item
        VipPayController(this, item).also {
            it.resultCallback = object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) { onVipClose(0) }
                override fun onFailure(result: Int) { }
            }; it.payType = payType
            // Writes the chosen pay type onto the shared BaseVipActivity event helper, so events
            // reported after this point carry it.
            val eventHelper = BaseVipActivity.eventHelper
            eventHelper?.payMode = payType
            it.eventHelper = eventHelper; it.aliPayHelper = aliPayHelper
            it.agreementBox = findViewById<CheckBox>(R.id.cbAgree)
        }.let { PayManager.pay(it) }
    }

    /**
     * Any exception, including reading payTypeHelper before initData has assigned it, yields
     * PayType.ALI.
     */
    private fun resolvePayType(): PayType = try { payTypeHelper.payType } catch (e: Exception) { PayType.ALI }

    private fun initBanner() {
        // Runs only after banner data has arrived, so the banner stays in its layout visibility
        // until a fetch succeeds.
        findViewById<Banner<OpenVipBannerItemBean, VipBannerAdapter>>(R.id.openVipBanner).apply {
            visibility = View.VISIBLE; addBannerLifecycleObserver(this@GrantVipAct).setAdapter(vipBannerAdapter).setOrientation(1).setIndicator(CircleIndicator(this@GrantVipAct), false); start()
        }
    }

    private fun loadOpenBanners() {
        EventReporter().fetchOpenBanners(object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                // A null response leaves result null, and nothing is added to the banner.
                val result = data?.let { GsonUtils.fromJson<OpenVipBannerItemBeanGroup>(it.optString(TextCodec.decode("")), OpenVipBannerItemBeanGroup::class.java) }
                // Each successful fetch appends its lamps to the adapter and runs initBanner
                // again; a failure leaves the banner untouched.
                result?.lamps?.let { vipBannerAdapter.addData(it); initBanner() }
            }
            override fun onFailure(json: JSONObject?) { }
        })
    }

    /**
     * The name is set to the alias, or empty when absent; without an avatar URL the name text is
     * then overwritten with a fixed string and no image is loaded.
     */
    private fun bindUserInfo(data: SessionConfig?) {
        val snapshot = data?.snapshot
        val url = snapshot?.title
        val username = snapshot?.alias
        findViewById<TextView>(R.id.tvName).text = username.orEmpty()
        if (url != null) Glide.with(this).load(url).into(findViewById<CircleImageView>(R.id.imgPhoto))
        else findViewById<TextView>(R.id.tvName).text = TextCodec.decode("")
    }

    private fun refreshVipDate() {
        AppConfigHelper.requestUserInfo(object : AppConfigHelper.IntCallback {
            // The result code is ignored; VIP state is read back from AppConfigHelper after the
            // request completes.
            override fun onResult(code: Int) {
                val isVip = AppConfigHelper.isBasicVip()
                if (isVip) {
                    val data = AppConfigHelper.loadUserInfo()
                    // Every entry with vipType 1 writes the text in turn, so when there are
                    // several the last one wins.
                    data?.wallpaperVipDto?.wallpaperVipList?.let { vips -> vips.forEach { if (it.vipType == 1) findViewById<TextView>(R.id.tvDes)?.text = it.vipDate ?: "" } }
                } else findViewById<TextView>(R.id.tvDes)?.text = TextCodec.decode("")
            }
        })
    }

    // A routed launch opens the follow-up page and closes this screen a second later
    private fun exitOrRoute() {
        if (PageRouter.isRoutedIntent(intent)) {
            AppConfigHelper.showProgressBar(TextCodec.decode(""), activity = this)
            // Calls super.onBackPressed directly, so this class's override, its event and the
            // back-click handler are skipped on this path.
            Handler(Looper.getMainLooper()).postDelayed({ AppConfigHelper.hideProgressBar(this); super.onBackPressed() }, 1000)
        } else super.onBackPressed()
    }

    /**
     * Syncs the detail views and the pay-type helper with the chosen product.
     */
    private fun onProductSelected(item: VipProductBean) {
        val info = item.goodsExtDoc
        if (!TextUtils.isEmpty(info)) { findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE; findViewById<TextView>(R.id.tvProductInfo).text = info }
        else findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        // The agreement checkbox shows only when the product is auto-renew and the experiment mark
        // equals 1; otherwise it is hidden.
        if (PayManager.isAutoRenewProduct(item) && ExperimentManager.matchesMarkNum(ABType.CHECK_IS_AGREE_PROXY, 1)) findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        else findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (PayManager.isAutoRenewProduct(item)) View.VISIBLE else View.GONE
        payTypeHelper.updateProduct(item)
    }

    fun performProductInfo(data: ArrayList<VipProductBean>) {
        // An empty list returns early and leaves the adapter as it was.
        if (data.size == 0) return
        adapter.chooseProduct(data, resolvePayType()) { onProductSelected(it) }
    }

    /**
     * Reports an event, then lets backClickHandler pick a scene: CLOSE closes the screen,
     * PAY_SUCCESSFUL runs onVipClose(0), and any other scene keeps the screen open.
     */
    override fun onBackPressed() {
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), fromPage = eventHelper?.fromPage ?: ""))
        backClickHandler.handleBackClick(eventHelper) { scene ->
            when (scene) { Detain4ClickBackScene.CLOSE -> super.onBackPressed(); Detain4ClickBackScene.PAY_SUCCESSFUL -> onVipClose(0); else -> { } }
        }
    }

    override fun onDestroy() { super.onDestroy(); aliPayHelper.release() }

    override fun onStart() { super.onStart(); AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode(""), execId = eventHelper?.bean?.execId ?: "", fromPage = eventHelper?.fromPage ?: "")) }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvVipGrant).text = PayManager.proxyAgreeText
        bindUserInfo(AppConfigHelper.loginInfo())
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = adapter
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onBackPressed() }
        // Details are updated before the index is stored, and notifyDataSetChanged redraws every
        // item so the old highlight clears.
        adapter.setOnItemClickListener { _, _, position ->
            onProductSelected(adapter.data[position])
            adapter.selectedIndex = position; adapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvVipGrant).setOnClickListener {
            backClickHandler.markClicked()
            // A tap within 1000 ms of the last accepted one returns here, after markClicked has
            // already run.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvVipGrant), 1000L)) return@setOnClickListener
            var item: VipProductBean? = null; val list = adapter.data
            // An out-of-range selectedIndex leaves item null; the event below still fires with an
            // empty goods name before the null check returns.
            if (adapter.selectedIndex < list.size) item = list[adapter.selectedIndex]
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), item?.showGoodsName ?: "", eventHelper?.bean?.execId ?: "", payTypeHelper.payType.code, fromPage = eventHelper?.fromPage ?: ""))
            if (item == null) return@setOnClickListener
            if (!NetworkUtils.isConnected()) { ToastUtils.showShort(TextCodec.decode("")); return@setOnClickListener }
            // The login dialog appears only when startup succeeded and no login is stored; it
            // cannot be cancelled, and the purchase resumes from its success callback. If startup
            // has not succeeded, the purchase starts without a login check.
            if (StartupManager.isSuccess() && !AppConfigHelper.hasLoginInfo()) {
                DialogFactory.DialogBuilder(this).setCancelable(false)
                    .asCustom(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback { override fun onLoginSuccess() { startPurchase(item!!) } })).show()
            } else startPurchase(item!!)
        }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // The launch target is built by concatenating fixed pieces around the title text from
            // AppConfigHelper.
            val url = TextCodec.decode(""); LaunchHelper.dispatchLaunch(this, TextCodec.decode("") + AppConfigHelper.getTitleText() + TextCodec.decode("") + url + TextCodec.decode(""))
        }
        // Built the same way as the agreement link, but around the first-launch key.
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { val url = TextCodec.decode(""); LaunchHelper.dispatchLaunch(this, TextCodec.decode("") + AppConfigHelper.getFirstLaunchKey() + TextCodec.decode("") + url + TextCodec.decode("")) }
        // Every check change reports an event whose code depends on the new checked state.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { _, isChecked ->
            val code = TextCodec.decode(if (isChecked) "" else ""); AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), code))
        }
    }

    /**
     * The product and user-info requests are issued together and do not depend on each other's
     * results.
     */
    private fun postData() {
        PayManager.getProductList(onSuccess = { products -> performProductInfo(products) })
        refreshVipDate()
    }

    override fun initData() {
        super.initData()
        // execute runs right after the helper is built on the pay root view, before any product
        // has been loaded.
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).also { it.execute() }
        aliPayHelper.eventHelper = eventHelper
        // Routes the Alipay helper's callback through onBackPressed, so the back-click handler
        // decides whether the screen closes.
        aliPayHelper.callback = { onBackPressed() }
        loadOpenBanners()
        postData()
    }

    /**
     * vipType is not read; every call resets the gift helper, dismisses the popup if it is still
     * referenced, posts SceneState, and then exits or routes.
     */
    override fun onVipClose(vipType: Int) {
        NewUserGiftHelper.reset(); WallPaperModuleHelper.popupRef?.get()?.dismiss()
        EventBus.getDefault().post(SceneState())
        val helper = eventHelper
        // TextHolder is posted only when the event helper's fromPage equals one fixed value.
        if (helper?.fromPage == TextCodec.decode("")) EventBus.getDefault().post(TextHolder())
        exitOrRoute()
    }
    companion object {
        /**
         * Process-wide flag kept in the companion; this screen's own code never reads or writes
         * it.
         */
        private var vipGranted = false
        fun isVipGranted(): Boolean = vipGranted
        fun setVipGranted(value: Boolean) { vipGranted = value }
        /**
         * Starts the screen with a bare Intent and no extras.
         */
        fun start2(context: Context) { context.startActivity(Intent(context, GrantVipAct::class.java)) }
    }
}
