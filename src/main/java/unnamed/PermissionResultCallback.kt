package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog

/**
 * 制作壁纸权限提示弹窗的按钮：确定后申请权限，关闭视为拒绝
 */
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
