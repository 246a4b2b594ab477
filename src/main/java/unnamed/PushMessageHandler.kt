/*
 * Reads JPush custom messages whose extra is JSON carrying an integer type and a data string, logs
 * and tracks them, then routes the data: type 1 goes to PushNotificationCustomManager, type 2 to
 * WidgetIntentHelper.addWidget, and other types are dropped. It also reposts tab setup on open
 * MainActivity instances and tells whether an Intent came from a push.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CustomMessage
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import org.json.JSONException
import org.json.JSONObject

object PushMessageHandler {

    var targetPage: String = TextCodec.decode("")

    @Throws(JSONException::class)
    fun handleCustomMessage(context: Context, msg: CustomMessage) {
        val str: String = msg.extra ?: ""


        if (TextUtils.isEmpty(str)) {
            return
        }
        Tag.log(TextCodec.decode("") + msg)
        // Malformed JSON throws JSONException here, which passes to the caller as declared.
        val obj = JSONObject(str)
        val type: Int = obj.optInt(TextCodec.decode(""), 0)
        val data: String = obj.optString(TextCodec.decode(""))
        Tag.log(TextCodec.decode("") + data)
        if (TextUtils.isEmpty(data)) return
        when (type) {
            1 -> {
                AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                PushNotificationCustomManager.onMessage(context, data.toString())
            }
            2 -> {
                AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                WidgetIntentHelper.addWidget(context, data.toString())
            }
            else -> Unit
        }
    }

    fun refreshMainActivities() {
        // Only activities that are MainActivity instances get postTabSetup.
        ActivityUtils.getActivityList().forEach {
            if (it is MainActivity) {
                it.postTabSetup()
            }
        }
    }

    /**
     * True when either of two boolean extras is set; absent extras count as false.
     */
    fun isFromPush(intent: Intent): Boolean {
        return intent.getBooleanExtra(TextCodec.decode(""), false)
            || intent.getBooleanExtra(TextCodec.decode(""), false)
    }

}
