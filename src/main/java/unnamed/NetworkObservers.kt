/*
 * Hands out NetworkObserver<NetworkState> instances through companion functions, so callers never
 * construct the concrete observer classes themselves.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.okhttp.LoadDialogObserver
import com.dalritro.pipi.wallpaper.base.net.okhttp.ViewStateObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState

class NetworkObservers private constructor() {

    // 工具类，禁止实例化
    init {
        // Throws on any instantiation that gets past the private constructor, such as one made by
        // reflection.
        throw RuntimeException(NetworkObservers::class.java.simpleName + TextCodec.decode(""))
    }

    companion object ObserverFactory {

        fun createLoadDialogObserver(context: Context): NetworkObserver<NetworkState> {
            return  LoadDialogObserver(context)
        }
        fun createViewStateObserver(callback: ViewStateCallback): NetworkObserver<NetworkState> {
            return ViewStateObserver(callback)
        }
    }
}
