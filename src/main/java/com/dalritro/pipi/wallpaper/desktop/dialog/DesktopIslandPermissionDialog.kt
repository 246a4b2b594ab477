/*
 * A bottom popup that gets two permissions, drawing over other apps and an accessibility service,
 * before it runs listener. onCreate records an analytics event, registers a lifecycle observer on
 * the host activity and binds the click handlers. Each time the activity starts, the observer
 * repaints both permission buttons through the companion's refresh functions. The companion
 * handlers request a missing permission or open a guide, and the next button runs listener only
 * when both permissions are granted. onDismiss reports which permissions are on and then removes
 * the observer, so the observer is active from onCreate until onDismiss.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.DecorateManager
import unnamed.TextCodec

/**
 * @Description: 桌面岛权限
 */
class DesktopIslandPermissionDialog(mContext: AppCompatActivity,private val activityEnter: String = "",
                                    private val orderId: String = "",
                                    private val objectState: String = "",val listener:()->Unit) : BaseBottomPopupView(mContext) {

    /**
     * Kept as a property so the companion handlers can pass the activity to the DecorateManager
     * check and settings calls.
     */
    var mContext:AppCompatActivity = mContext

    // 回到前台时刷新两个权限按钮的状态
    private val observer = object : LifecycleObserver{
        // This also fires right after addObserver in onCreate if the activity has already started,
        // because the lifecycle replays events up to its current state. That gives both buttons
        // their first state, and it repaints them after the user returns from a settings screen.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(){
            refreshAccessibleButton(this@DesktopIslandPermissionDialog)
            refreshFloatButton(this@DesktopIslandPermissionDialog)

        }
    }

    override fun getImplLayoutId()= R.layout.dialog_desktop_island_permission

    override fun onCreate() {
        // Records that the popup was shown, using the default count, before any button can be
        // clicked.
        trackEvent("", TextCodec.decode(""))
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        bindClickListeners()
    }

    override fun onDismiss() {/**
     * 上报权限开启状态和弹窗关闭事件
     */
        val accessible = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val float = canDrawOverlays()
        // Exactly one event is sent per dismiss. The both-granted case is tested first, so each
        // single-permission branch means only that one permission is on.
        if (accessible && float){
            trackEvent(TextCodec.decode(""),eventValue = TextCodec.decode(""))
        }else if (float){
            trackEvent(TextCodec.decode(""),eventValue = TextCodec.decode(""))
        }else if (accessible){
            trackEvent(TextCodec.decode(""),eventValue = TextCodec.decode(""))
        }else{
            trackEvent(TextCodec.decode(""),eventValue = TextCodec.decode(""))
        }
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        // The observer is removed before the base dismissal, so a later activity start cannot
        // repaint views of a closed popup.
        super.onDismiss()

    }
    /**
     * 点击处理
     */
    private fun bindClickListeners() {
        // Captured so each listener can pass the popup to the static companion handlers.
        val dialog: DesktopIslandPermissionDialog = this
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(
                dialog,
                it
            )
        }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            onFloatClick(
                dialog,
                it
            )
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick(dialog,it) }
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            onFloatGuideClick(
                dialog,
                it
            )
        }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            onAccessibleGuideClick(
                dialog,
                it
            )
        }
        findViewById<TextView>(R.id.next).setOnClickListener { onNextClick(dialog,it) }
    }

    /**
     * Handlers take the dialog explicitly. The refresh functions are public and return whether
     * their permission is granted.
     */
    companion object {
        fun refreshFloatButton(dialog: DesktopIslandPermissionDialog): Boolean {
            return dialog.updateFloatState()
        }

        fun refreshAccessibleButton(dialog: DesktopIslandPermissionDialog): Boolean {
            return dialog.updateAccessibleState()
        }

        private fun onCloseClick(dialog: DesktopIslandPermissionDialog, v: View) {
            dialog.dismiss()
        }

        private fun onFloatGuideClick(dialog: DesktopIslandPermissionDialog, v: View) {
            CourseDialogLauncher.showNewWidgetCourse(
                dialog.context
            )
        }

        private fun onFloatClick(dialog: DesktopIslandPermissionDialog, v: View) {
            dialog.trackEvent(TextCodec.decode(""))
            if (!dialog.canDrawOverlays()) {
                // suppressAd is called right before each jump to a system screen, here and in
                // onAccessibleClick.
                ActivityLifecycleTracker2.suppressAd()

                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // No action is needed on grant, because the ON_START observer repaints the
                    // button when the activity comes back.
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(TextCodec.decode(""))
                    }
                })
            }
        }

        private fun onAccessibleGuideClick(dialog: DesktopIslandPermissionDialog, v: View) {
            CourseDialogLauncher.showNewSuperWidgetCourse(
                dialog.context
            )
        }

        private fun onAccessibleClick(dialog: DesktopIslandPermissionDialog, v: View) {
            dialog.trackEvent(TextCodec.decode(""))

            // Settings open only while the service is off. Once it is on, a click just logs the
            // event.
            if (!DecorateManager.isAccessibilityServiceEnabled(dialog.mContext)) {
                ActivityLifecycleTracker2.suppressAd()
                DecorateManager.openAccessibilitySettings(dialog.mContext)
            }
        }

        private fun onNextClick(dialog: DesktopIslandPermissionDialog, v: View) {
            dialog.trackEvent(TextCodec.decode(""))
            // Both permissions are checked at click time instead of relying on the button state,
            // so a permission revoked while the popup is open still blocks listener and keeps the
            // popup open.
            if (DecorateManager.isAccessibilityServiceEnabled(dialog.mContext)
                && dialog.canDrawOverlays()
            ) {
                dialog.listener()
                dialog.dismiss()
            } else {
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }
    }

    private fun canDrawOverlays(): Boolean {

        // Below API 23 the overlay permission is granted at install, so no check is made. For
        // example, on API 22 this returns true without calling PermissionUtils.
        return Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()
    }

    private fun updateFloatState(): Boolean {
        // If the permission is granted, the done style is painted and the button is made
        // unclickable. Otherwise the action style is painted and the button is made clickable
        // again, so a revoked permission re-enables it. The return value is the granted state.
        return if (canDrawOverlays()) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = TextCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = TextCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }

    private fun updateAccessibleState(): Boolean {
        // Follows the same pattern as updateFloatState for the accessibility button, but checks
        // the service with context rather than mContext.
        return if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = TextCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = TextCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    /**
     * @param eventKey    事件标识
     * @param eventCount  事件次数
     * @param eventValue  事件附加值
     */
    private fun trackEvent(eventKey: String, eventCount: String = TextCodec.decode(""), eventValue: String = "") {
        // Every event goes through track2 with the same decoded leading values. Only the key,
        // count and value change per call, while objectState, activityEnter and orderId come from
        // the constructor.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                eventKey,
                eventCount,
                eventValue,
                objectState,
                activity_enter = activityEnter,
                order_id = orderId
            )
        )
    }
}
