/*
 * Draws one widget layout, makes a tap on it open an activity, and pushes that layout to every
 * placed instance of this provider. updateWidget does all the drawing and can be called from
 * outside, for example to refresh the widget. onUpdate calls it for the ids the host passes.
 * onEnabled adds the number 9 to MyAppWidgetHelper when the first instance is placed, and
 * onDisabled removes it when the last one goes.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.lemon.nmbz.R
import unnamed.TextCodec

/**
 * Implementation of App Widget functionality.
 */
class AppWidget9 : AppWidgetProvider() {

    companion object {
        @JvmField
        val logTag = TextCodec.decode("")

        /**
         * Updating by ComponentName instead of by widget id means one call replaces the views of
         * every instance of this provider at once.
         */
        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9)

            bindClickIntent(context, views)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisWidget = ComponentName(context, AppWidget9::class.java)
            appWidgetManager.updateAppWidget(thisWidget, views)
        }

        /**
         * Builds an explicit intent whose action, target component and boolean extra key all come
         * from decoded strings. NEW_TASK lets the activity start from outside an activity task.
         * CLEAR_TOP removes activities above an existing instance of the target instead of
         * stacking a new copy on them.
         */
        private fun bindClickIntent(context: Context, views: RemoteViews) {

            val packageName = TextCodec.decode("")
            val className = TextCodec.decode("")
            val startActivityKey = TextCodec.decode("")

            val myIntent = Intent(
                TextCodec.decode(""))
            myIntent.action = TextCodec.decode("")
            myIntent.component = ComponentName(packageName, className)
            myIntent.putExtra( startActivityKey, true)
            myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The fixed request code 10009 with FLAG_UPDATE_CURRENT makes repeated binds reuse one
            // PendingIntent and refresh its extras instead of creating new ones.
            val pendingIntent_ok = PendingIntent.getActivity(
                context, 10009, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.rootView, pendingIntent_ok)
        }

    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {

        }
    }

    /**
     * Each pass redraws all instances and does not use appWidgetId, so with three ids the same
     * views are pushed three times.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

}
