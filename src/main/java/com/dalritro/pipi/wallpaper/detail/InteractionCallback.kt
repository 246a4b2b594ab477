/*
 * Relays a JSON API reply to an optional ResultCallback2 and, on success, also posts an
 * InteractionState for the wallpaper on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.detail

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiCallbacks2
import unnamed.InteractionState
import unnamed.ResultCallback2

class InteractionCallback(
    private val callback: ResultCallback2?,
    private val type: Int,
    private val wallpaperId: Int
) : ApiCallbacks2.JsonCallback {
    override fun onFailure(jsonObject: JSONObject?) {
        callback?.onFailed()
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        callback?.onSuccess(null)
        // The caller is notified before the event is posted: type 1 sets isClickCancelCol, type 0
        // sets isClickCol, and any other type posts nothing.
        val bean = when (type) {
            1 -> {
                InteractionState(wallpaperId, isClickCancelCol = true)
            }
            0 -> {
                InteractionState(wallpaperId, isClickCol = true)
            }
            else -> null
        }
        bean?.let { EventBus.getDefault().post(it) }
    }

}
