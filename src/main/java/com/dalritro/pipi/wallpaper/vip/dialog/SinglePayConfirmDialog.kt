/*
 * A bottom popup that asks the user to confirm a one-off purchase for the wallpaper or theme held
 * in eventHelper.bean. prepare picks the pay channel and the product and logs an analytics event.
 * load fills in the pay icon, the label and the price. apply wires up the close, agreement and pay
 * buttons. onShow calls execute, which runs the PipelineStep implementation. A successful payment
 * unlocks the item, reports to commonCallBack and dismisses the dialog.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.dialog_single_pay_confirm.view.*
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.ExecInfo
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.PipelineStep
import unnamed.TextCodec
import unnamed.VipPayController

/**
 * commonCallBack only ever receives onSuccess(0), after a payment succeeds.
 */
class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: Scene,
    var eventHelper: EventHelper,
    var commonCallBack: PayCallback<Int, Int>
) : BaseBottomPopupView(mActivity), PipelineStep {

    enum class Scene {
        WALLPAPER,
        THEME
    }

    /**
     * Starts as ALI; prepare overwrites it depending on whether the required app is installed.
     */
    private var payType = PayType.ALI
    /**
     * Sent as channelName in every analytics event here; any pay type other than WX or ALI gives
     * an empty string.
     */
    val payTypeStr: String
        get() = when (payType) {
            PayType.WX -> TextCodec.decode("")
            PayType.ALI -> TextCodec.decode("")
            else -> ""
        }

    /**
     * Stays null until prepare runs. It also stays null when the bean is not a BaseBean or its
     * type is neither a wallpaper nor a theme; the pay button then shows a toast instead of
     * paying.
     */
    private var productBean: VipProductBean? = null

    // run when the user closes the dialog without paying
    private var closeCallback: (() -> Unit)? = null

    /**
     * Only the close button invokes this callback; a successful payment does not.
     */
    fun setCallback(callback: () -> Unit) {
        closeCallback = callback
    }


    /**
     * Returns an empty string when there is no bean, the bean is not a BaseBean, execId is empty
     * or beanType is NONE. Otherwise it returns VipPayController.buildParams, which becomes the
     * controller's source.
     */
    private fun getExtra(): String {
        var extra = ""
        val bean = eventHelper.bean ?: return ""
        if (bean !is BaseBean) {
            return ""
        }
        val execId = bean.execId
        val beanType = bean.beanType
        if (!TextUtils.isEmpty(execId) && beanType != BeanType.NONE) {
            extra = VipPayController.buildParams(beanType, execId)
        }
        return extra
    }

    /**
     * Both wallpaper types share one tag and themes get another; every other input maps to an
     * empty string.
     */
    fun getBeanPayTag(t: ExecInfo): String = when {
        t is BaseBean -> when (t.beanType) {
            BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> TextCodec.decode("")
            BeanType.THEME -> TextCodec.decode("")
            else -> ""
        }

        else -> ""
    }

    /**
     * Does nothing unless the bean is a BaseBean; otherwise it marks its execId and beanType
     * unlocked.
     */
    private fun grantFreeVip() {
        val bean = eventHelper.bean ?: return
        if (bean !is BaseBean) return
        FreeVipHelper.markUnlocked(bean.execId, bean.beanType)
    }

    /**
     * load and the pay click read payType and productBean, so this must run before them.
     */
    override fun prepare() {
        val bean = eventHelper.bean
        val payManager = PayManager
        // With the app installed the channel is ALI; without it, WX.
        payType = if (payManager.isRequiredAppInstalled()) {
            PayType.ALI // 存在支付宝渠道时优先拉起支付宝
        } else {
            PayType.WX
        }
        if (bean is BaseBean) {
            productBean = when (bean.beanType) {
                // Dynamic and static wallpapers use the current product, while themes use the
                // single-pay product.
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> payManager.getCurrentProduct()
                BeanType.THEME -> payManager.getSinglePayProduct()
                else -> null
            }
        }

        //客户端数据收集
        eventHelper.bean?.let { singleBean ->
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    advId = TextCodec.decode(""),
                    paymentChannelId = getBeanPayTag(singleBean),
                    specificationId = singleBean.execId,
                    channelName = payTypeStr
                )
            )
        }
    }

    /**
     * The qualified super call selects the PipelineStep implementation explicitly.
     */
    override fun execute() {
        super<PipelineStep>.execute()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

    override fun apply() {
        imgClose.setOnClickListener {//关闭按钮
            eventHelper.bean?.let { bean ->
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("") /*tuid*/,
                        TextCodec.decode("") /*advId*/,
                        getBeanPayTag(bean) /*paymentChannelId*/,
                        bean.execId /*specificationId*/,
                        channelName = payTypeStr
                    )
                )
            }
            // The dialog is dismissed first, then the optional close callback runs.
            dismiss()
            closeCallback?.invoke()
        }

        //用户协议
        tvAgreementInfo.setOnClickListener {
            // The launch target is built by joining decoded fragments around the app title m2 and
            // the value m.
            val m = TextCodec.decode("")
            val m2 = AppConfigHelper.getTitleText()
            LaunchHelper.dispatchLaunch(mActivity, TextCodec.decode("") + "${m2}" + TextCodec.decode("") + "${m}" + TextCodec.decode(""))
        }

        // Each tap builds a new controller from the current productBean.
        llPay.setOnClickListener {
            productBean?.let { paymentList ->
                //客户端数据收集（点击支付按钮）
                eventHelper.bean?.let { singleBean ->
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode("") /*tuid*/,
                            TextCodec.decode("") /*advId*/,
                            getBeanPayTag(singleBean) /*paymentChannelId*/,
                            singleBean.execId /*specificationId*/,
                            channelName = payTypeStr
                        )
                    )
                }
                val ctrl = VipPayController(mActivity, paymentList).apply {
                    resultCallback = object : PayCallback<Int, Int> {
                        override fun onSuccess(t: Int) {
                            //发放权益
                            grantFreeVip()
                            // The item is unlocked before success is reported. onFailure is empty,
                            // so a failed payment leaves the dialog open.
                            commonCallBack.onSuccess(0)
                            dismiss()
                        }

                        override fun onFailure(t: Int) {
                        }

                    }
                    // The dialog's payType is copied to the controller. The shared eventHelper is
                    // also given that payMode and the SINGLE_PAY scene, and the caller sees this
                    // change.
                    payType = this@SinglePayConfirmDialog.payType
                    val helper = this@SinglePayConfirmDialog.eventHelper
                    helper.payMode = payType
                    helper.payScene = PayScene.SINGLE_PAY
                    this.eventHelper = helper
                    //获取单独获取，壁纸/主题 id
                    this.source = getExtra()
                }

                val payMng = PayManager
                payMng.pay(ctrl)

            } ?: ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * The price text is set only when productBean is non-null.
     */
    override fun load() {
        // 设置支付方式
        if (payType == PayType.ALI) {
            imgPayIcon.setImageResource(R.mipmap.ic_ali_pay)
            tvPayInfo.text = TextCodec.decode("")
        } else {
            imgPayIcon.setImageResource(R.mipmap.ic_wechat_pay)
            tvPayInfo.text = TextCodec.decode("")
        }

        productBean?.let {
            tvPrice.text = TextCodec.decode("") + it.showAmount
        }
    }

    override fun finish() {
    }

    /**
     * execute runs every time the popup is shown.
     */
    override fun onShow() {
        super.onShow()
        execute()
    }
}
