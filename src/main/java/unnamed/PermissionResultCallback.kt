package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog

/** The permission hint's answer: confirmed, ask for the permission; closed, treated as denied */
class PermissionResultCallback(
    private val callback: PermissionUtils.SimpleCallback,
    private val activity: Activity
) : MakePermissionDialog.PermissionCallback {
    override fun onConfirm() {
        PermissionHelper2.requestPermission(activity, callback)
    }

    override fun close() {
        callback.onDenied()
    }
}
