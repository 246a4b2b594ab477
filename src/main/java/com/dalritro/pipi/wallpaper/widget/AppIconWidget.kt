/*
 * Supplies BaseAppWidget with a WidgetBean carrying a fixed code, and logs an analytics event
 * whenever instances of this widget are deleted.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class AppIconWidget : BaseAppWidget() {

    /**
     * The base deletion handling runs first. After that, a single event is sent per call, however
     * many ids appWidgetIds holds.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        AnalyticsTracker.track2( TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            null,
            TextCodec.decode(""),
            TextCodec.decode("")
        ))
    }

    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {

            code = TextCodec.decode("")
        }
    }

}
