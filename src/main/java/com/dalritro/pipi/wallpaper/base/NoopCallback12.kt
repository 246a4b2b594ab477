/*
 * A JSON callback whose success and failure handlers both ignore the response.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.EventCallbacks

class NoopCallback12 : EventCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
    }

    override fun onFailure(json: JSONObject?) {
    }
}
