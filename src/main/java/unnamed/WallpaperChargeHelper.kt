/*
 * Applies a charge wallpaper through ChargeManager and then shows a success dialog, gating this on
 * the draw-overlays permission on Android 6.0 (API 23) and later. When the permission is missing,
 * an explanation dialog comes first. Only its confirm button starts the system request, and only a
 * grant applies the wallpaper. Below API 23 the wallpaper is applied directly.
 */
package unnamed

import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Applies a charge wallpaper, asking for the overlay permission first where it is required.
 */
class WallpaperChargeHelper(val activity: Activity) {

    /**
     * The dialog is not cancelable, so back presses and outside taps do not dismiss the success
     * dialog.
     */
    private fun showSettingSuccessDialog() {
        val dialog = AssortedSettingSuccessfulDialog(
            activity,
            StringDecoder.decode("")
        )
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(dialog)
            .show()
    }


    fun setWallpaperWithPermission(wallPaper: WallPaperBean?) {
        // A null bean does nothing: no dialog and no permission request.
        wallPaper ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                ChargeManager.applyWallpaper(activity, wallPaper)
                showSettingSuccessDialog()
            } else {
                val requestFloatDialog =
                    DialogFactory.DialogBuilder(activity).setDialog(
                        RequestFloatPermissionDialog(activity, object :
                            RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                            override fun onConfirm() {
                                // This runs only on confirm, so dismissing the explanation dialog
                                // neither calls suppressAd nor requests the permission.
                                ActivityLifecycleTracker2.suppressAd()
                                PermissionUtils.requestDrawOverlays(object :
                                    PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        ChargeManager.applyWallpaper(activity, wallPaper)
                                        showSettingSuccessDialog()
                                    }

                                    // A denial shows a short toast, and ChargeManager is not
                                    // called.
                                    override fun onDenied() {
                                        ToastUtils.showShort(StringDecoder.decode(""))
                                    }

                                })
                            }
                        })
                    )
                requestFloatDialog.show()
            }
        } else {
            // Before API 23 overlays need no runtime grant, so the wallpaper is applied straight
            // away.
            ChargeManager.applyWallpaper(activity, wallPaper)
            showSettingSuccessDialog()
        }
    }
}
