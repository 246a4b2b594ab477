/*
 * Shows a red package popup as wide as the screen, filling amount and description from the
 * optional RedPackage and logging each step through AnalyticsTracker. Tapping the open animation
 * switches the layout to the opened state in place, showing the price row and the use button.
 * Tapping use or close dismisses the popup. The call2CloseDialog flag links the use click handler
 * to onDismiss and decides whether callback.close() is reported.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class RedPackageDialog(context: Context, var callback: RedPackageCallback? = null, var redPackage: RedPackage?): BaseCenterPopupView(context) {

    var mContext: Context = context

    /**
     * Read in onDismiss. Only the use button sets it to false, so the close icon and any other
     * dismissal still report close().
     */
    var call2CloseDialog = true // 默认是调用关闭按钮回调

    interface RedPackageCallback {
        fun close()
        fun onOpen()
        fun onCancel()
    }

    /**
     * Max width and popup width both return the screen width, so the popup fills the screen
     * horizontally.
     */
    override fun getMaxWidth(): Int {
        return  ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return  ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_red_package
    }

    override fun onCreate() {
        super.onCreate()
        AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), result = TextCodec.decode("")))
        val priceView = findViewById<TextView>(R.id.tvPrice)
        // If redPackage or its amount is null, the label is set to empty text instead.
        priceView.text = redPackage?.amount ?: ""

        val hintView = findViewById<TextView>(R.id.tvHint)
        hintView.text = redPackage?.redPackageDes ?: ""
        // Opening only changes which views are visible; no callback method is invoked at this
        // point.
        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // 模拟展示打开红包状态
            showOpenedState()
        }

        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // This must be set before dismiss(), because onDismiss reads it to skip close().
            call2CloseDialog = false // 立即使用时不触发关闭回调
            dismiss()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            dismiss()
        }
    }

    /**
     * Hides the closed-state title, open animation and hint, then shows the opened-state title,
     * price row and use button and swaps the root background. No state is reset afterwards, so the
     * popup stays opened until it is dismissed.
     */
    private fun showOpenedState() {
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }

    override fun onDismiss() {
        super.onDismiss()
        // This is false only after the use button was tapped; every other path reports close().
        if (call2CloseDialog) {
            callback?.close()
        }

    }
}
