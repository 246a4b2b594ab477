/*
 * Bottom popup that shows two permission rows, Bluetooth and overlay. It lets the user open the
 * matching settings and enables the confirm button only once overlay drawing is allowed. Whenever
 * the host activity starts, a lifecycle observer refreshes both rows, so changes made in system
 * settings show up on return. Clicks, showing and dismissing each send an analytics event through
 * showRequestDialog, which adds the constructor's subtitle, description and hint.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.AutostartSettings
import unnamed.Callback2
import unnamed.CourseDialogLauncher
import unnamed.TextCodec

@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val subtitle: String = "",
    private val description: String = "",
    private val hint: String = "",
    private val callback: Callback2<Int>
) : BaseBottomPopupView(context) {

    /**
     * The observer is only registered when the context is an AppCompatActivity. A newly added
     * lifecycle observer is brought up to the current state, so if the activity is already
     * started, both rows get their first refresh here.
     */
    override fun onCreate() {
        (context as? AppCompatActivity)?.lifecycle?.addObserver(observer)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener {
            // Below Android 12, Bluetooth is shown as already opened, so the click does nothing.
            if (isBelowSdk31()) return@setOnClickListener
            showRequestDialog(
                element = TextCodec.decode(""),
                buttonResultTitle = TextCodec.decode(""),
                popTitle = if (canDrawOverlays()) TextCodec.decode("") else ""
            )
            AutostartSettings.openAutoStartSettings(context, 200)
        }
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener {
            // Inside this branch canDrawOverlays() is false, so the popTitle passed below is
            // always empty.
            if (canDrawOverlays()) return@setOnClickListener
            showRequestDialog(
                element = TextCodec.decode(""),
                buttonResultTitle = TextCodec.decode(""),
                popTitle = if (canDrawOverlays()) TextCodec.decode("") else ""
            )

            ActivityLifecycleTracker2.suppressAd()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {}

                override fun onDenied() {
                    ToastUtils.showShort(TextCodec.decode(""))
                }
            })
        }
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener {
            CourseDialogLauncher.showNewBluetoothCourse(context)
        }
        // Reports 0 and closes only when overlay permission is granted. Otherwise the click is
        // ignored, although the button is hidden in that state anyway.
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            if (canDrawOverlays()) {
                callback.call(0)
                dismiss()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        showRequestDialog(
            "",
            TextCodec.decode(""),
            TextCodec.decode(""),
            if (canDrawOverlays()) TextCodec.decode("") else ""
        )
    }

    override fun onDismiss() {
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
        super.onDismiss()
        showRequestDialog(
            element = TextCodec.decode(""),
            buttonTitle = TextCodec.decode(""),
            buttonResultTitle = TextCodec.decode(""),
            popTitle = if (canDrawOverlays()) TextCodec.decode("") else ""
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_airpods_permission
    }

    // Re-checks both permission states whenever the host activity comes back to the foreground
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothStatus()
            updateWindowStatus()
        }
    }

    private fun isBelowSdk31(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    }

    private fun updateBluetoothStatus() {
        // The SDK check doubles as the "opened" flag. For example, on API 30 the row shows the
        // opened style and the guide link is hidden, while on API 31 and above the guide stays
        // visible.
        val isSdk31 = isBelowSdk31()
        val tvBluetoothOpen = findViewById<TextView>(R.id.tvBluetoothOpen)
        applyStatusStyle(isSdk31, tvBluetoothOpen)
        findViewById<TextView>(R.id.tvBluetoothGuide).visibility = if (isSdk31) GONE else VISIBLE
    }

    /**
     * Shared by both rows despite the parameter name. The opened style clears the background and
     * uses white text, and the closed style uses the rounded white background with a decoded text
     * color.
     */
    private fun applyStatusStyle(
        isOpened: Boolean,
        tvBluetoothOpen: TextView
    ) {
        if (isOpened) {
            tvBluetoothOpen.text = TextCodec.decode("")
            tvBluetoothOpen.background = null
            tvBluetoothOpen.setTextColor(Color.WHITE)
        } else {
            tvBluetoothOpen.text = TextCodec.decode("")
            tvBluetoothOpen.setBackgroundResource(R.drawable.bg_white_c14)
            tvBluetoothOpen.setTextColor(Color.parseColor(TextCodec.decode("")))
        }
    }

    private fun updateWindowStatus() {
        val isOpened = canDrawOverlays()
        val tvWindowOpen = findViewById<TextView>(R.id.tvWindowOpen)
        applyStatusStyle(isOpened, tvWindowOpen)

        // The confirm button appears only after the overlay permission is granted, which matches
        // the check in its click handler.
        findViewById<AddWidgetButton>(R.id.abSetting).visibility =
            if (isOpened) VISIBLE else GONE
    }

    private fun canDrawOverlays(): Boolean {
        // Before API 23 there is no runtime overlay permission, so this always returns true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Every tracked event carries this dialog's hint, subtitle and description, and the defaults
     * fill in the button and page titles when callers leave them out.
     */
    private fun showRequestDialog(
        element: String,
        buttonTitle: String = TextCodec.decode(""),
        buttonResultTitle: String = "",
        popTitle: String = "",
        pageTitle: String = TextCodec.decode("")
    ) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                pageTitle,
                element,
                buttonTitle,
                buttonResultTitle,
                hint,
                subtitle = subtitle,
                popTitle = popTitle,
                description = description
            )
        )
    }
}
