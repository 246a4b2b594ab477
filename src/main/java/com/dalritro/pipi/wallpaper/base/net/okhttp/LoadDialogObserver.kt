/*
 * Dismisses the held dialog when a request ends in ERROR or SUCCESS, while LOADING does nothing.
 * The context is held weakly, and every change is ignored once that context has been collected.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

class LoadDialogObserver(context: Context):NetworkObserver<NetworkState> {

    private val contextRef = WeakReference(context)

    private var dialog: Dialog? = null

    override fun onChanged(state: NetworkState) {
        contextRef.get()?:return
        when(state){
            NetworkState.LOADING->{
            }
            NetworkState.ERROR,NetworkState.SUCCESS->{
                dialog?.dismiss()
            }
        }

    }

}
