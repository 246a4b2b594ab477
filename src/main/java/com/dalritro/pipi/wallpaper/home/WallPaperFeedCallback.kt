/*
 * Bridges a JSON callback to two lambdas: the presenter turns a successful response into a
 * BaseBean list that is passed on, and any failure calls onFailure.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONObject

import unnamed.ApiCallbacks2

class WallPaperFeedCallback(
    private val onSuccess: (ArrayList<BaseBean>) -> Unit,
    private val presenter: HomePresenter,
    private val onFailure: () -> Unit
) : ApiCallbacks2.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        // A parse exception is logged and treated as a failure; an exception thrown inside the
        // onSuccess lambda itself is caught the same way.
        try {
            onSuccess.invoke(presenter.parseBeanList(json))
        } catch (e: Exception) {
            Tag.log(e.message.toString())
            onFailure.invoke()
        }
    }

    override fun onFailure(json: JSONObject?) {
        onFailure.invoke()
    }
}
