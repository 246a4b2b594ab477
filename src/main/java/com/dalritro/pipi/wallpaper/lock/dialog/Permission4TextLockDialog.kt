/*
 * Bottom popup that asks the user for two permissions, drawing over other apps and an
 * accessibility service, and shows the state of each on its own button. onCreate registers a
 * lifecycle observer on the host when it is an AppCompatActivity, paints both buttons and wires
 * the clicks. Tapping a missing permission logs an event, plays a voice hint and sends the user to
 * the system grant screen. On return, the observer's onResume repaints both buttons, and if both
 * permissions are granted it passes 200 to callBack and dismisses. onDismiss logs which
 * permissions ended up granted and removes the observer.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.DecorateManager
import unnamed.TextCodec

class Permission4TextLockDialog(mContext: Activity, callBack: (Int) -> Unit) : BaseBottomPopupView(mContext) {

    /**
     * Holds views by id so that findViewCached searches the hierarchy once per id; clearViewCache
     * empties it.
     */
    val viewCache87: MutableMap<Int, View> = mutableMapOf()
    var mContext: Activity = mContext

    var callBack: (Int) -> Unit = callBack

    /**
     * Lazy creation gives one instance, so onDismiss removes the same observer that onCreate
     * added.
     */
    val observer: LifecycleObserver by lazy { LockObserver(this) }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    /**
     * Does nothing once overlay permission is held. The grant result is not handled in the empty
     * onGranted; the observer's onResume picks it up instead.
     */
    private fun onFloatPermissionClick(view: View) {
        //点击float弹窗
        if (!hasFloatPermission()) {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode("")
                )
            )

            ActivityLifecycleTracker2.suppressAd()
            VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)

            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {

                }

                // Denial only shows a toast, and the button keeps its unmet style until the next
                // refresh.
                override fun onDenied() {
                    ToastUtils.showShort(TextCodec.decode(""))
                }
            })
        }
    }


    /**
     * Same flow as the overlay click, but for the accessibility service. The settings screen opens
     * with no result callback, so a grant is only seen in onResume.
     */
    private fun onAdPermissionClick(view: View) {
        //点击广告弹窗
        if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode("")
                )
            )
            ActivityLifecycleTracker2.suppressAd()
            VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
            DecorateManager.openAccessibilitySettings(mContext)
        }
    }

    /**
     * Paints tvAdPermission in its granted style when the service is enabled and in the
     * theme-colored style otherwise. It returns that state so callers get it without a second
     * query.
     */
    private fun refreshAdPermissionView(): Boolean {
        val hasPermission = DecorateManager.isAccessibilityServiceEnabled(mContext)
        if (hasPermission) {
            (findViewCached(R.id.tvAdPermission) as TextView).setBackgroundResource(
                R.drawable.bg_transparent_c21_s1_bbbbbb
            )
            (findViewCached(R.id.tvAdPermission) as TextView).text =
                TextCodec.decode("")
            (findViewCached(R.id.tvAdPermission) as TextView).setTextColor(Color.parseColor(TextCodec.decode("")))
        } else {
            (findViewCached(R.id.tvAdPermission) as TextView).setBackgroundResource(
                R.drawable.bg_transparent_c21_s1_theme
            )
            (findViewCached(R.id.tvAdPermission) as TextView).text =
                TextCodec.decode("")
            (findViewCached(R.id.tvAdPermission) as TextView).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.bg_common_button
                )
            )
        }
        return hasPermission
    }

    /**
     * Mirror of refreshAdPermissionView for tvFloatPermission, with state taken from
     * hasFloatPermission.
     */
    private fun refreshFloatPermissionView(): Boolean {
        val hasPermission = hasFloatPermission()
        if (hasPermission) {
            (findViewCached(R.id.tvFloatPermission) as TextView).setBackgroundResource(
                R.drawable.bg_transparent_c21_s1_bbbbbb
            )
            (findViewCached(R.id.tvFloatPermission) as TextView).text =
                TextCodec.decode("")
            (findViewCached(R.id.tvFloatPermission) as TextView).setTextColor(
                Color.parseColor(
                    TextCodec.decode("")
                )
            )
        } else {
            (findViewCached(R.id.tvFloatPermission) as TextView).setBackgroundResource(
                R.drawable.bg_transparent_c21_s1_theme
            )
            (findViewCached(R.id.tvFloatPermission) as TextView).text =
                TextCodec.decode("")
            (findViewCached(R.id.tvFloatPermission) as TextView).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.bg_common_button
                )
            )
        }
        return hasPermission
    }

    // Closes the dialog once both permissions are granted
    private fun checkPermissionsAndClose() {
        // Both refreshes run before the test so each button is repainted even when the dialog
        // stays open; folding them into one && would skip the second call whenever the first
        // returns false.
        val hasAdPermission = refreshAdPermissionView()
        val hasFloatPermission = refreshFloatPermissionView()
        if (hasAdPermission && hasFloatPermission) {
            // The callback fires before dismiss, and onDismiss then still logs the both-granted
            // status.
            callBack.invoke(200)
            dismiss()
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Below API 23 overlay permission is granted at install time, so it counts as held.
     */
    private fun hasFloatPermission() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    override fun onCreate() {
        super.onCreate()

        // Only an AppCompatActivity host gets the observer; with any other Activity the dialog
        // never closes by itself on return.
        val lifecycleOwner = mContext
        if (lifecycleOwner is AppCompatActivity) {
            lifecycleOwner.lifecycle.addObserver(observer)
        }

        // Initial paint so the buttons show the current state before any resume happens.
        refreshAdPermissionView()

        refreshFloatPermissionView()

        (findViewCached(R.id.tvFloatPermission) as TextView).setOnClickListener(::onFloatPermissionClick)

        (findViewCached(R.id.tvAdPermission) as TextView).setOnClickListener(::onAdPermissionClick)

        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener(::onCloseClick)
    }


    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""),
                null, TextCodec.decode("")
            )
        )
    }

    /**
     * Reads both states without touching views, so it only needs mContext and works before the
     * dialog is created.
     */
    fun hasAllPermissions(): Boolean {
        return hasFloatPermission() && DecorateManager.isAccessibilityServiceEnabled(mContext)
    }

    override fun onDismiss() {
        super.onDismiss()

        // Views are repainted here too, only to obtain both states for the status chosen below.
        val hasAdPermission = refreshAdPermissionView()

        val hasFloatPermission = refreshFloatPermissionView()

        // Picks one of four status values: both granted, only accessibility, only overlay, or
        // neither.
        val iStatus = if (hasAdPermission && hasFloatPermission) {
            TextCodec.decode("")
        } else if (hasAdPermission) {
            TextCodec.decode("")
        } else if (hasFloatPermission) {
            TextCodec.decode("")
        } else {
            TextCodec.decode("")
        }

        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                iStatus
            ),
        )

        // The lifecycle keeps a reference to the observer, which holds this dialog, so removal
        // stops later resumes from re-checking a dismissed dialog.
        val lifecycleOwner = mContext
        if (lifecycleOwner is AppCompatActivity) {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }

    }

    /**
     * Falls back to findViewById on a cache miss and stores only non-null results, so an id that
     * is not found is searched again on every call and returns null.
     */
    override fun findViewCached(i: Int): View? {
        var view = viewCache87[i]
        if (view == null) {
            view = findViewById<View>(i)
            if (view != null) {
                viewCache87[i] = view
            } else {
                return null
            }
        }
        return view
    }

    override fun clearViewCache() {
        viewCache87.clear()
    }

    /**
     * Gives the host's resume events access to the dialog; this is how grants made in system
     * settings close it.
     */
    private class LockObserver(private var dialog: Permission4TextLockDialog) :
        DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            dialog.checkPermissionsAndClose()
        }

    }
}
