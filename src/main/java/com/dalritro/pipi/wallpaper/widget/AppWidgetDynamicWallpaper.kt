/*
 * Runs a dynamic wallpaper widget by passing per-instance work to Widget4DynamicWallpaperManager
 * and logging each lifecycle callback through Tag.log. onUpdate binds each id the host sends.
 * onDeleted looks up each id's name before removing that id from the manager, then reports one
 * analytics event through AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 *
 * 桌面小部件，动态壁纸切换
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        Tag.log(TextCodec.decode(""))
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        Tag.log(TextCodec.decode(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(TextCodec.decode(""))
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The value is overwritten on every pass, so the event carries only the last deleted id's
        // name. If the id array is empty it stays "". If the manager returns null, toString()
        // yields the text "null".
        var strWidgetNames: String? = ""
        Tag.log(TextCodec.decode(""))
        for (appWidgetId in appWidgetIds) {
            // The name lookup must run before removeWidget, which may drop the data the lookup
            // reads.
            strWidgetNames = Widget4DynamicWallpaperManager.getWidgetName(appWidgetId)
            Widget4DynamicWallpaperManager.removeWidget(appWidgetId)
        }


        // Only one event is sent per onDeleted call, however many ids were deleted at once.
        val valueMap = AnalyticsTracker.buildParams(
            key3 = TextCodec.decode(""),
            value3 = TextCodec.decode(""),

            page = TextCodec.decode(""),
            newStyle = strWidgetNames.toString(),
        )
        AnalyticsTracker.track2( TextCodec.decode(""), valueMap)

    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Tag.log(TextCodec.decode(""))
        for (appWidgetId in appWidgetIds) {
            Tag.log(TextCodec.decode("") + appWidgetId)

            // Binding runs separately for each id, so every instance gets its own setup from the
            // manager.
            Widget4DynamicWallpaperManager.bindWidget(context, appWidgetId)
        }
    }


}
