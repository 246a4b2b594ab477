/*
 * Shows a centred trial-VIP popup and reports to closeCall how it was closed. It registers with
 * the default EventBus when attached and unregisters on dismiss. While registered, a SceneState
 * event sets closeState to 1 and dismisses the popup, while the close button leaves closeState at
 * 0. Tapping the animated card opens the VIP page without closing the popup.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.SceneState
import unnamed.TextCodec
import unnamed.VipRouter

class OnTrialVipDialog(
    var mContext: Context, var closeCall: (Int) -> Unit,
) : BaseCenterPopupView(mContext) {

    /**
     * Passed to closeCall on dismiss: 0 by default, and 1 once a SceneState event has closed the
     * popup.
     */
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    /**
     * Sticky, so a SceneState posted before registration is still delivered right after the
     * register call in onAttachedToWindow.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sceneState: SceneState) {
        closeState = 1
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startBoomAnimation()
        val productGroupId = PayManager.getProductGroupId()
        // TextUtils.isEmpty is true for null or empty, and in that case fixed fallback text is
        // shown instead of the product group id.
        findViewById<TextView>(R.id.tvOnTrialVip).text = if (TextUtils.isEmpty(productGroupId)) TextCodec.decode("") else productGroupId
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(type = TextCodec.decode(""), action = TextCodec.decode(""), token = TextCodec.decode(""), level = TextCodec.decode("")))
            dismiss()
        }
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(type = TextCodec.decode(""), action = TextCodec.decode(""), token = TextCodec.decode(""), level = TextCodec.decode("")))
            VipRouter.navigateToVip(mContext, EventHelper().apply { fromPage = TextCodec.decode("") })
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(type = TextCodec.decode(""), action = TextCodec.decode(""), level = TextCodec.decode("")))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the register call in onAttachedToWindow so the dismissed popup stops
        // receiving SceneState events; the callback then runs with the final closeState.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }
}
