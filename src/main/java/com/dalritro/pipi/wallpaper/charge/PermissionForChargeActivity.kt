/*
 * Guides the user through three permissions for the charging animation: drawing overlays (code 0),
 * showing on the lock screen (1) and popping up from the background (2). Overlay permission is
 * requested through PermissionUtils. The other two are sent to the app details settings, and on
 * return onStart shows a dialog asking the user to confirm. A confirmed answer is saved to the
 * ChargeManager settings. applyPermissionState swaps each button for its done icon and stores the
 * flag. On destroy the ChargeManager callback fires only when all three are in place, and it is
 * then cleared.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.DialogFactory
import unnamed.TextCodec

class PermissionForChargeActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_permission_for_charge
    /**
     * Code of the permission waiting for confirmation after a settings trip, or -1 for none. The
     * lock-show and pop clicks set it, and onStart resets it.
     */
    var pendingPermission = -1

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ChargeManager.apply {
                val ud = loadSettings()
                // Overlay permission is checked live from the system, while the other two come
                // from saved flags. Below API 23 the callback is never invoked.
                if (PermissionUtils.isGrantedDrawOverlays() && ud.backgroundPopPermission && ud.lockShowPermission) {
                    callback?.onUpdate()
                }
            }
        }
        // Cleared on every destroy, so a registered callback fires at most once.
        ChargeManager.callback = null
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs when the activity first appears. At that point the value is -1, so no
        // dialog is shown.
        if (pendingPermission == -1) return
        DialogFactory.Builder(this)
            .asCustom(CheckPermissionDialog(this@PermissionForChargeActivity, pendingPermission)
                .withCallBack(object : CheckPermissionDialog.OptionCallBack { override fun onOptionSelected(permission: Int, result: Int) {
                    // Only result 1 counts as confirmed. Any other result leaves the button as it
                    // was and saves nothing.
                    if (result == 1) {
                        when (permission) {
                            1 -> AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                            2 -> AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                        }
                        applyPermissionState(permission)
                    }
                } })).show()
        // Reset right after the dialog is shown, so coming back to the activity again does not
        // reopen it.
        pendingPermission = -1
    }

    companion object {
        private fun onBackClick(activity: PermissionForChargeActivity, view: View) {
            activity.finish()
        }

        private fun onFloatPermissionClick(activity: PermissionForChargeActivity, view: View) {
            // An overlay grant is reported through the PermissionUtils callback, so no
            // confirmation dialog is queued. Below API 23 nothing is requested because initData
            // has already marked this step done.
            activity.pendingPermission = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityLifecycleTracker2.suppressAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onDenied() {
                        ToastUtils.showShort(TextCodec.decode(""))
                    }

                    override fun onGranted() {
                        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                        activity.applyPermissionState(0)
                    }
                })
            }
        }

        private fun onPopPermissionClick(activity: PermissionForChargeActivity, view: View) {
            // Set before leaving for settings, so that onStart, which runs when the user comes
            // back, asks about the background pop-up permission.
            activity.pendingPermission = 2
            ActivityLifecycleTracker2.suppressAd()
            PermissionUtils.launchAppDetailsSettings()
        }

        private fun onLockShowClick(activity: PermissionForChargeActivity, view: View) {
            activity.pendingPermission = 1
            ActivityLifecycleTracker2.suppressAd()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        val activity = this
        findViewById<View>(R.id.imgBack).setOnClickListener {
            onBackClick(activity, it)
        }
        findViewById<View>(R.id.tvOpenFloatPermission).setOnClickListener {
            onFloatPermissionClick(activity, it)
        }
        findViewById<View>(R.id.tvOpenLockShow).setOnClickListener {
            onLockShowClick(activity, it)
        }
        findViewById<View>(R.id.tvOpenPop).setOnClickListener {
            onPopPermissionClick(activity, it)
        }
    }

    override fun initObservers() {
        super.initObservers()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), actionType = TextCodec.decode(""))
        )
    }

    /**
     *  @param permission 权限
     */
    fun applyPermissionState(permission: Int) {
        // Loads, changes and saves the whole settings object. Code 0 only updates the views,
        // because overlay permission is read from the system rather than stored. Any other code
        // re-saves the settings unchanged.
        val ud = ChargeManager.loadSettings()
        when (permission) {
            0 -> {
                findViewById<View>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<View>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<View>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<View>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                ud.lockShowPermission = true
            }
            2 -> {
                findViewById<View>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<View>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                ud.backgroundPopPermission = true
            }
        }
        ChargeManager.saveSettings(ud)
    }

    override fun initData() {
        super.initData()
        val ud = ChargeManager.loadSettings()
        // Below API 23 drawing overlays needs no runtime grant, so this step is shown as done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            applyPermissionState(0)

        }
        // Saved confirmations from earlier visits are restored, so finished steps stay hidden when
        // the screen reopens.
        if (ud.lockShowPermission) {
            applyPermissionState(1)

        }
        if (ud.backgroundPopPermission) {
            applyPermissionState(2)

        }
    }
}
