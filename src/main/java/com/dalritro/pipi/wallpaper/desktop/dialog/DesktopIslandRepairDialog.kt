/*
 * A bottom popup that shows whether overlay drawing and an accessibility service are enabled, and
 * sends the user to turn on whichever is still off. onCreate reports the current combination of
 * both states once, registers a lifecycle observer on the host activity, then wires the two
 * buttons. Each ON_START of the activity re-reads both states and restyles the buttons, so they
 * update when the user comes back from system settings. onDestroy removes the observer again.
 * Every analytics event goes through submitEvent, which adds the constructor's entry, order and
 * state values.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.DecorateManager
import unnamed.TextCodec

/**
 * 描述：桌面灵动岛（桌面挂件）-系统设置
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity, private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = ""
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_repair
    }

    private fun bindClickListeners() {
        // Records the click first, then asks for overlay permission only when it is missing; a tap
        // after it has been granted only records the event.
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { v ->
            submitEvent(TextCodec.decode(""))
            val overlayGranted = isOverlayGranted()
            if (!overlayGranted) {
                // Called before the system permission screen takes the user out of the app, in the
                // same order as in the accessibility handler.
                ActivityLifecycleTracker2.suppressAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing to do here, because the ON_START observer restyles the button when
                    // the activity returns to the foreground.
                    override fun onGranted() {}

                    override fun onDenied() {
                        // On denial the button stays in its clickable style, so the user can try
                        // again.
                        ToastUtils.showShort(TextCodec.decode(""))
                    }
                })
            }
        }
        // Mirrors the overlay handler: it records the click, then opens accessibility settings
        // only if the service is not enabled yet.
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { v ->
            submitEvent(TextCodec.decode(""))
            val accessibilityServiceEnabled =
                DecorateManager.isAccessibilityServiceEnabled(mContext)
            if (!accessibilityServiceEnabled) {
                ActivityLifecycleTracker2.suppressAd()
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
    }

    /**
     * objectId is left empty for status reports and holds a button id for clicks; maction carries
     * the extra metric used by reportStatus.
     */
    private fun submitEvent(
        objectId: String,
        eventCode: String = TextCodec.decode(""),
        maction: String = ""
    ) {
        AnalyticsTracker.track2(
            eventName = TextCodec.decode(""),
            params = AnalyticsTracker.buildParams(
                pageId = TextCodec.decode(""),
                pageName = TextCodec.decode(""),
                objectId = objectId,
                actionId = eventCode,
                额外指标 = maction,
                objectState = object_state,
                activityEnter = activity_enter,
                orderId = order_id
            )
        )
    }


    /**
     * Refreshing on ON_START rather than in a permission callback also covers accessibility, whose
     * settings screen gives no result back to this popup.
     */
    private val observer = object : androidx.lifecycle.LifecycleObserver {
        // 生命周期检测
        @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    override fun onCreate() {
        // Runs before the observer and listeners are set up, so the reported status is the state
        // at the moment the popup opens.
        reportStatus()
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        bindClickListeners()
    }

    override fun onDestroy() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    /**
     * 上报权限授权状态
     */
    private fun reportStatus() {
        val accessibilityServiceEnabled =
            DecorateManager.isAccessibilityServiceEnabled(mContext)
        val overlayGranted = isOverlayGranted()
        // The four branches (both on, overlay only, accessibility only, neither) are exclusive, so
        // exactly one status event is sent per onCreate.
        if (accessibilityServiceEnabled && overlayGranted) {
            submitEvent(
                "",
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        } else if (overlayGranted) {
            submitEvent(
                "",
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        } else if (accessibilityServiceEnabled) {
            submitEvent(
                "",
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        } else {
            submitEvent(
                "",
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        }


    }

    // 更新无障碍按钮状态
    private fun updateAccessibleButton(): Boolean {
        // Returns true when the service is enabled, after showing the grey, non-clickable "done"
        // style; otherwise it shows the clickable style and returns false.
        val accessibilityServiceEnabled =
            DecorateManager.isAccessibilityServiceEnabled(context)
        if (accessibilityServiceEnabled) {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(TextCodec.decode("")))
                setText(TextCodec.decode(""))
                isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.tvAccessible).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(TextCodec.decode("")))
                setText(TextCodec.decode(""))
                isClickable = true
            }
            return false
        }
        return true
    }

    // 更新悬浮窗按钮状态
    private fun updateFloatButton(): Boolean {
        if (isOverlayGranted()) {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
                setTextColor(Color.parseColor(TextCodec.decode("")))
                setText(TextCodec.decode(""))
                isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.tvFloat).apply {
                setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
                setTextColor(Color.parseColor(TextCodec.decode("")))
                setText(TextCodec.decode(""))
                isClickable = true
            }
            return false
        }
        return true
    }

    private fun isOverlayGranted(): Boolean {
        // Below API 23 (M) there is no runtime overlay permission, so it counts as granted and the
        // button shows its finished style.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }
}
