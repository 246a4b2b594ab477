/*
 * Sends at most one analytics event for an incoming intent. It classifies where the intent came
 * from through a chain of checks and reports it with AnalyticsTracker.track2, using parameters
 * built by buildParams.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

object PushIntentRouter {
    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // The checks run in a fixed order and the first match wins, so an intent that is both a
        // push intent and a widget intent is reported only as a push. A null intent, or one
        // matching none of the four checks, is not tracked.
        if (PushNotificationCustomManager.isPushIntent(intent)) {
            AnalyticsTracker.track2(
                TextCodec.decode(""), 
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), 
                    TextCodec.decode(""), 
                    TextCodec.decode(""), 
                    TextCodec.decode("")
                )
            )
        } else if (WidgetIntentHelper.isFromWidget(intent)) {
            AnalyticsTracker.track2(
                TextCodec.decode(""), 
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), 
                    TextCodec.decode(""), 
                    TextCodec.decode(""), 
                    TextCodec.decode("")
                )
            )
        } else if (WidgetUpdater.hasTimerExtra(intent)) {
            // Both timer-extra branches pass five values to buildParams, with null in the third
            // position, unlike the four-value calls above.
            AnalyticsTracker.track2(
                TextCodec.decode(""), 
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), 
                    TextCodec.decode(""), 
                    null, 
                    TextCodec.decode(""), 
                    TextCodec.decode("")
                )
            )
        } else if (IconTimeWidgetsStore.hasTimerExtra(intent)) {
            AnalyticsTracker.track2(
                TextCodec.decode(""), 
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), 
                    TextCodec.decode(""), 
                    null, 
                    TextCodec.decode(""), 
                    TextCodec.decode("")
                )
            )
        }
    }
}
