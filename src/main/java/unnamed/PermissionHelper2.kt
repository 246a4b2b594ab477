/*
 * Asks for a pair of permissions through PermissionUtils and pairs the outcome with the app's
 * permission dialogs. checkPermission calls onGranted at once when both are already granted,
 * otherwise shows a non-cancelable hint dialog that reports back through PermissionResultCallback.
 * requestPermission runs the actual request and, on denial, shows a non-cancelable reject dialog
 * before passing onDenied on to the caller.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog
import com.dalritro.pipi.wallpaper.make.dialog.PermissionDialogType

object PermissionHelper2 {

    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        doRequestPermission(activity, callback)
    }

    fun checkPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        if (PermissionUtils.isGranted(TextCodec.decode(""), TextCodec.decode(""))) {
            callback.onGranted()
        } else {
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    MakePermissionDialog(
                        activity,
                        PermissionDialogType.hint,
                        PermissionResultCallback(callback, activity)
                    )
                )
                .show()
        }
    }

    private fun doRequestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
        PermissionUtils.permission(TextCodec.decode(""), TextCodec.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    DialogFactory.DialogBuilder(activity)
                        .setCancelable(false)
                        .setDialog(MakePermissionDialog(activity, PermissionDialogType.reject, null))
                        .show()
                    // The reject dialog is shown first, then the caller's onDenied runs while it
                    // is still on screen.
                    callback.onDenied()
                }

                override fun onGranted() {
                    callback.onGranted()
                }
            }).request()
    }
}
