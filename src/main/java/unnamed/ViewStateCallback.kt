/*
 * Callback for view-state changes, where onRefresh by default just calls the empty onCompleted.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState

interface ViewStateCallback {
    fun onStateChanged(state: ViewState)
    fun onRefresh() {
        onCompleted()
    }
    fun onCompleted() {
    }
}
