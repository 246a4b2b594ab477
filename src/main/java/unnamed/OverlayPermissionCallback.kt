package unnamed

import com.blankj.utilcode.util.PermissionUtils

/** Answers the draw-over-apps permission request to the caller's callback. */
class OverlayPermissionCallback(private val callback: ResultCallback2) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        callback.onSuccess(null)
    }

    override fun onDenied() {
        callback.onFailed()
    }
}
