/*
 * Completes the callback with null right away when the platform needs no overlay grant (below
 * Android M) or already has it. Otherwise it starts the draw-over-apps permission request and
 * passes the result through OverlayPermissionCallback.
 */
package unnamed

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils

object PermissionOverlayHelper {

    fun requestOverlayPermission(callback: ResultCallback2, retryCount: Int = 0) {
        val activityTracker = ActivityLifecycleTracker2
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGrantedDrawOverlays()) {
                // This runs only when a request is actually made.
                activityTracker.suppressAd()
                PermissionUtils.requestDrawOverlays(OverlayPermissionCallback(callback))
            } else {
                callback.onSuccess(null)
            }
        } else {
            callback.onSuccess(null)
        }
    }
}
