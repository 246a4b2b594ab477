/*
 * Shows the VIP subscription page opened from app launch and, whether the user pays or leaves,
 * ends by finishing this page and opening MainActivity. A purchase starts from the product view's
 * open callback, which tracks the click, asks for login only when startup succeeded and the user
 * is logged out, then builds a VipPayController and hands it to PayManager. A successful payment
 * goes through onVipClose, which dismisses any open popup and replays the back flow after one
 * second. Leaving goes through detainHelper, then shows the AD_11003 exit ad and opens the home
 * screen once the ad reports back. The shared companion-level eventHelper carries the source page
 * and pay mode between these steps.
 */
package com.dalritro.pipi.wallpaper.vip

import unnamed.VipProductView
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_vip_for_launch.*
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.BackClickHandler
import unnamed.DialogFactory
import unnamed.LifecycleAdapter
import unnamed.NewUserGiftHelper
import unnamed.PayCallback
import unnamed.StartupManager
import unnamed.TextCodec
import unnamed.VipPayController
import unnamed.VipPage

/**
 * 启动页会员页
 */
class GrantVipForLaunchAct : BaseVipActivity(), VipPage {

    /** 返回键挽留处理 */
    var detainHelper: BackClickHandler = BackClickHandler(this)
    
    /** 是否已开始执行返回流程 */
    private var processStatus = false
    
    /** 是否打开首页 */
    private var openedMain = false
    
    /** 支付宝支付辅助类 */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * processStatus latches to true, so this close path runs only once. The ad callback finishes
     * the page through the base back handling and then opens MainActivity. The try/catch keeps an
     * exception from either step from escaping the ad callback.
     */
    private fun onBackPressed4NormalProcess() {
        if(processStatus) {
            return
        }
        processStatus = true
        val fromPage = eventHelper?.fromPage ?: ""
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                fromPage = fromPage
            )
        )
        //完成返回,展示广告
        showAdThen {
            try {
                super.onBackPressed()
                startMainActivity()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * detainHelper picks a scene for each back press. CLOSE starts the normal close path,
     * PAY_SUCCESSFUL is treated as a completed purchase through onVipClose(0), and any other scene
     * keeps the page open.
     */
    override fun onBackPressed() {
        //已在返回流程中,不执行后续逻辑
        if (processStatus) {
            return
        }
        detainHelper.handleBackClick(eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> onBackPressed4NormalProcess()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> onVipClose(0)
                else -> {}
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_for_launch

    /** 初始化View */
    override fun initView() {
        super.initView()
        // Puts the product view into its launch-page scene before listeners and observers are
        // attached.
        vipProductView.setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    /** 绑定View事件 */
    override fun setupListeners() {
        super.setupListeners()
        // 返回按钮
        imgClose.setOnClickListener {
            // The close button reuses onBackPressed, so it gets the same retention check and
            // one-shot guard as the system back key.
            onBackPressed()
        }
        // 会员开通按钮点击
        vipProductView.setOpenVipCallback { vipProduct ->
            // 已经点击开通按钮
            detainHelper.markClicked()
            val goodsName = vipProduct.showGoodsName.toString()
            val fromPage = eventHelper?.fromPage ?: ""
            val payMode = vipProductView.payType.code
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    goodsName,
                    payMode = payMode,
                    fromPage = fromPage
                )
            )
            // 未登录时先弹出登录弹窗,登录后再支付
            if (StartupManager.isSuccess() && !AppConfigHelper.isLoggedIn()) {
                DialogFactory.Builder(this@GrantVipForLaunchAct).setCancelable(false).setDialog(LoginDialog(this@GrantVipForLaunchAct).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallback {
                    override fun onLoginSuccess() = recordAndPay(vipProduct)
                })).show()
            } else {
                recordAndPay(vipProduct)
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        //进入这个页面后,开始加载退出广告
        loadExitAd()
        // Alipay results are reported with the same event helper, and a completed Alipay payment
        // finishes this page and opens the home screen directly.
        aliPayHelper.eventHelper = eventHelper
        //支付宝支付完成后关闭页面并进入首页
        aliPayHelper.callback = {
            super.onBackPressed()
            startMainActivity()
        }
    }

    /** 展示加载框,1秒后走返回流程 */
    private fun showLaunchAd() {
        // After 1000 ms on the main looper, the progress bar is hidden and onBackPressed runs. If
        // the close path has already started, processStatus makes that call return at once.
        AppConfigHelper.showProgressBar(TextCodec.decode(""), activity = this)
        Handler(Looper.getMainLooper()).postDelayed(
            {
                //隐藏加载菊花
                AppConfigHelper.hideProgressBar(this)
                //走返回流程
                onBackPressed()
            }, 1000L
        )

    }

    /**
     * Only hides the progress bar. All ad listener callbacks in showAdThen call this.
     */
    private fun reportVipExit() {
        //隐藏加载菊花
        AppConfigHelper.hideProgressBar(this)
    }

    /** 数据记录 & 触发支付 */
    private fun recordAndPay(vipProduct: VipProductBean) {
        // The pay type is read from the product view at call time, so it matches whatever the user
        // currently has selected.
        val payType = vipProductView.payType
        Tag.log(TextCodec.decode("") + payType.des)
        //数据统计 - 点击唤起支付
        val tag: String = TextCodec.decode("")
        val goodsName = vipProduct.showGoodsName.toString()
        val page: String = eventHelper?.fromPage ?: ""
        val payMode = payType.code
        AnalyticsTracker.track2(
            tag,
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                goodsName,
                payMode = payMode,
                fromPage = page
            )
        )
        //触发订阅逻辑
        if (PayManager.isAutoRenewProduct(vipProduct)) {
            aliPayHelper.vipProduct = vipProduct
        }
        VipPayController(this, vipProduct).apply {
            this.resultCallback = object : PayCallback<Int, Int> {
                // Success closes the page through onVipClose(0), and failure leaves the page as it
                // is.
                override fun onSuccess(code: Int) = this@GrantVipForLaunchAct.onVipClose(0)
                override fun onFailure(code: Int) {}
            }
            this.payType = payType
            // This writes to the companion-level helper, so every holder of that same helper sees
            // the chosen pay mode.
            BaseVipActivity.eventHelper?.payMode = payType
            this.eventHelper = BaseVipActivity.eventHelper
            this.aliPayHelper = this@GrantVipForLaunchAct.aliPayHelper
            // The controller receives the agreement checkbox from inside the product view, not a
            // stored boolean value.
            this.agreementBox = vipProductView.findViewById<CheckBox>(R.id.cbAgree)
        }.let {
            PayManager.pay(it)
        }
    }

    /** 展示挽留弹窗,并触发支付 */
    private fun showRetainDialog(vipProduct: VipProductBean) {
        // The dialog's first callback does nothing, and the second starts payment with the product
        // the dialog passes back.
        DialogFactory.Builder(this)
            .setDialog(RetainVipDialog(
                this,
                vipProduct,
                {},
                { vipProduct ->
                    recordAndPay(vipProduct)
                }
            ))
            .show()
    }

    /** 跳转到首页 */
    private fun startMainActivity() {
        // openedMain makes sure MainActivity is launched at most once, even when both the Alipay
        // callback and the ad path reach this point.
        if (!openedMain) {
            openedMain = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    //region 广告展示
    fun showAdThen(then: () -> Unit) {
        // The progress bar stays visible until a listener callback fires. onCreate, onStart,
        // onResume and onStop each hide it and run then, so then may run more than once and relies
        // on its callers' own guards.
        AppConfigHelper.showProgressBar(TextCodec.decode(""), activity = this)
        AdSlot2.Builder(AdTag.AD_11003)
            .setListener(object : LifecycleAdapter() {
                override fun onCreate(slot: AdSlot2) {
                    reportVipExit()
                    then()
                }

                override fun onStart(slot: AdSlot2) {
                    reportVipExit()
                    then()
                }

                override fun onResume(slot: AdSlot2) {
                    reportVipExit()
                    then()
                }

                // 广告就绪,展示到页面的广告容器中
                override fun onPause(slot: AdSlot2) {
                    // In this callback the ad is placed inside flLaunch4Ad, and llLaunchAd is made
                    // visible to show it. The then action does not run here.
                    val container = AdContainer()
                    container.setContainer(flLaunch4Ad)
                    llLaunchAd?.visibility = View.VISIBLE
                    slot.showInView(this@GrantVipForLaunchAct, container)
                }

                override fun onStop(slot: AdSlot2) {
                    reportVipExit()
                    then()
                }

                override fun onDestroy(slot: AdSlot2) {
                    // onDestroy only hides the progress bar and does not run then.
                    reportVipExit()
                }
            })
            .build()
            .show(this)
    }

    private fun loadExitAd() {
        // Shows the same AD_11003 slot with no listener when the page opens, ahead of the exit
        // flow in showAdThen.
        AdSlot2.Builder(AdTag.AD_11003).build().show(this)
    }
    //endregion

    override fun onDestroy() {
        super.onDestroy()
        // After the base teardown, the product view's state is cleared and the Alipay helper is
        // released.
        vipProductView?.clearState()
        aliPayHelper.release()
    }

    /** 上报页面展示事件 */
    override fun onStart() {
        super.onStart()
        // Tracks a page-show event on every onStart, so returning from another screen logs the
        // page again.
        val fromPage = eventHelper?.fromPage ?: ""
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                activityState = TextCodec.decode(""),
                fromPage = fromPage
            )
        )
    }

    /** 用于回调的方法 */
    override fun onVipClose(id: Int) {
        //重置可展示状态
        NewUserGiftHelper.reset()
        //关闭弹窗
        val ref = WallPaperModuleHelper.popupRef
        // The popup reference and the view it returns can each be null, so both are checked before
        // dismissing.
        if (ref != null) {
            val popupView: BasePopupView? = ref.get()
            popupView?.dismiss()
        }
        // The page then leaves through the back flow after the one-second delay.
        showLaunchAd()
    }

    companion object {
        /**
         * The helper is stored on the companion-level field before launching, because this
         * activity reads eventHelper from there and not from the intent.
         */
        fun start(context: Context, helper: EventHelper) {
            BaseVipActivity.eventHelper = helper
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }
}
