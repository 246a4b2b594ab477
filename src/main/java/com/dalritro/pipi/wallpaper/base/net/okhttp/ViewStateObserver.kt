/*
 * Maps each NetworkState to a ViewState for a weakly held callback: LOADING to LOADING, SUCCESS to
 * NORMAL and ERROR to ERROR. Once the callback has been collected, changes are dropped silently,
 * so the observer does not keep the view alive.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.ViewStateCallback

class ViewStateObserver(callback: ViewStateCallback) :NetworkObserver<NetworkState> {


    private val viewRef = WeakReference(callback)

    override fun onChanged(state: NetworkState) {
        val view = viewRef.get()?:return
        when(state){
            NetworkState.LOADING->view.onStateChanged(ViewState.LOADING)
            NetworkState.SUCCESS->view.onStateChanged(ViewState.NORMAL)
            NetworkState.ERROR ->view.onStateChanged(ViewState.ERROR)
        }
    }

}
