/*
 * On a successful like or unlike reply, posts an InteractionState for the wallpaper on the default
 * EventBus; failures are ignored and no callback is told.
 */
package com.dalritro.pipi.wallpaper.detail

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiCallbacks2
import unnamed.InteractionState

class WallPaperLikeCallback(
    private val type: Int,
    private val wallpaperId: Int
) : ApiCallbacks2.JsonCallback {
    override fun onSuccess(jsonObject: JSONObject?) {
        // Type 1 marks isClickCancelLike and type 0 marks isLiked; any other type yields null, so
        // no event is posted.
        val bean = when (type) {
            1 -> {
                InteractionState(wallpaperId, isClickCancelLike = true)
            }
            0 -> {
                InteractionState(wallpaperId, isLiked = true)
            }
            else -> null
        }
        bean?.let { EventBus.getDefault().post(it) }
    }

    override fun onFailure(json: JSONObject?) {
    }

}
