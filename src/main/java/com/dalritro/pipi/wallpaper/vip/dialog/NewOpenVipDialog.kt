/*
 * The Builder gathers an EventHelper and a listener, both optional. build wraps the listener into
 * the dialog's PayCallback and drops the callback's own result values. Before the listener is set,
 * results go nowhere; the EventHelper is passed as null if never set.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import unnamed.PayCallback

/** Builds the open-VIP dialog for a content; the result listener gets 1 when VIP was bought, 0 otherwise. */
class NewOpenVipDialog {

    class Builder(private val activity: Activity) {
        private var eventHelper: EventHelper? = null
        private var resultListener: ((Int) -> Unit)? = null

        fun setEventHelper(eventHelper: EventHelper) = apply { this.eventHelper = eventHelper }

        fun setResultListener(listener: (Int) -> Unit) = apply { this.resultListener = listener }

        fun build(): OpenVipDialog = OpenVipDialog(activity, object : PayCallback<Int, Int> {
            override fun onSuccess(result: Int) {
                resultListener?.invoke(1)
            }

            override fun onFailure(result: Int) {
                resultListener?.invoke(0)
            }
        }, eventHelper)
    }
}
