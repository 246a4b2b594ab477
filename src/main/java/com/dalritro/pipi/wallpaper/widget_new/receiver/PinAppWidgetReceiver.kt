/*
 * Handles the pin-widget broadcast. When an intent with ACTION_PIN_APP_WIDGET carries both integer
 * ids, it binds them through NewAppWidgetManager, shows a short toast and posts a WidgetIdPair on
 * the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import org.greenrobot.eventbus.EventBus

import unnamed.Logger
import unnamed.TextCodec
import unnamed.WidgetIdPair

class PinAppWidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return

        val actName = intent.action
        // Any other action, including a matching broadcast sent without extras, falls through to
        // the id check or is dropped here.
        if (actName != ACTION_PIN_APP_WIDGET) {
            return
        }
        // -1 marks a missing extra. Binding runs only when both extras are present; otherwise the
        // broadcast is ignored without a toast or event.
        val processId = intent.getIntExtra(TextCodec.decode(""), -1)
        val appWidgetId = intent.getIntExtra(TextCodec.decode(""), -1)
        if (processId != -1 && appWidgetId != -1) {
            Logger.log(TextCodec.decode(""), TextCodec.decode(""))
            Logger.log(
                TextCodec.decode(""),
                TextCodec.decode("") + processId + TextCodec.decode("") + appWidgetId
            )
            // The binding is made before the event is posted, and processId is passed on as the
            // pair's myAppWidgetPoId.
            NewAppWidgetManager.bindWidget(processId, appWidgetId)
            ToastUtils.showShort(TextCodec.decode(""))
            EventBus.getDefault()
                .post(
                    WidgetIdPair(
                        appWidgetId = appWidgetId,
                        myAppWidgetPoId = processId
                    )
                )
        }


    }

    companion object {
        @JvmField
        val ACTION_PIN_APP_WIDGET: String = TextCodec.decode("")
    }
}
