/*
 * Handles a broadcast that carries an integer request code. It logs the code and, when the code
 * matches one of four AddWidgetRequestCode entries, sends an analytics event tagged with that
 * entry's des.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val EXTRA_REQUEST_CODE = TextCodec.decode("")

    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // This is null when the intent is null, and 0 when the extra is absent; either value
        // matches no branch unless an entry's code is 0.
        val requestCode = intent?.getIntExtra(EXTRA_REQUEST_CODE, 0)

        Tag.log(TextCodec.decode("") + requestCode)

         // Each branch compares the nullable Int by equality; a code that matches no entry sends
         // nothing.
         when {
            requestCode == AddWidgetRequestCode.PUSH.code -> {
                reportRequest(AddWidgetRequestCode.PUSH)
            }

            requestCode == AddWidgetRequestCode.QUICK_ENTRY.code -> {
                reportRequest(AddWidgetRequestCode.QUICK_ENTRY)
            }

            requestCode == AddWidgetRequestCode.WEEK.code -> {
                reportRequest(AddWidgetRequestCode.WEEK)
            }

            requestCode == AddWidgetRequestCode.ICON.code -> {
                reportRequest(AddWidgetRequestCode.ICON)
            }
        }
    }

    /**
     * Builds the shared event parameters and puts the request's des last, so the only difference
     * between events is the request kind.
     */
    private fun reportRequest(request: AddWidgetRequestCode) {

        AnalyticsTracker.track2( TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            request.des
        ))
    }

}
