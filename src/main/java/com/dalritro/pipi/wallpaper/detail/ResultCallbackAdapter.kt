/*
 * Forwards a JSON API reply to an optional ResultCallback2 and drops the JSON body; a null
 * callback makes both outcomes do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import org.json.JSONObject
import unnamed.ApiCallbacks2
import unnamed.ResultCallback2

class ResultCallbackAdapter(
    private val callback: ResultCallback2?
) : ApiCallbacks2.JsonCallback {
    override fun onFailure(jsonObject: JSONObject?) {
        callback?.onFailed()
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        callback?.onSuccess(null)
    }
}
