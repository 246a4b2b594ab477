/*
 * Renders a widget that shows a day count from MyAppWidgetHelper.getDaysLeftInYear beside today's
 * formatted date. onEnabled and onDisabled register and unregister the number 8 with
 * MyAppWidgetHelper, and onUpdate calls WidgetUpdater.updateWidget for each id it receives.
 * updateWidget fills the two text views of app_widget8, binds the root click and replaces the
 * views of every instance through the provider's ComponentName.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.lemon.nmbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.TextCodec

/**
 * 实现的小功能有：顶部的还剩几天和今天的日期。
 */
class AppWidget8 : AppWidgetProvider() {

    /**
     * The number 8 must match the value removed in onDisabled.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(8)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(8)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (i in appWidgetIds) {
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // Every call updates all instances, so the last pass decides what is shown.
            WidgetUpdater.updateWidget(context)
        }
    }

    companion object WidgetUpdater {
        @JvmField
        val TAG=TextCodec.decode("")
        private fun bindRootClick(context: Context, views: RemoteViews) {
//          执行点击事件
            MyAppWidgetHelper.setOnClickIntent(context,8,TextCodec.decode(""),10008,views,R.id.rootView)
        }

        fun updateWidget(context: Context) {
            val views = RemoteViews (context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)
            // Only the date is formatted here; no time view is filled.
            val date = Date()
            val dateFormat = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
            val todayDate = dateFormat.format(date)

            // The Int count is turned into text for the view; for example, a result of 120 shows
            // as "120".
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDay,MyAppWidgetHelper.getDaysLeftInYear().toString())
            views.setTextViewText(R.id.tvDate,todayDate)

            // Attached before the push so the click travels with these views.
            bindRootClick(context,views)
            val manager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context,AppWidget8::class.java)
            manager.updateAppWidget(componentName,views)
        }
    }
}
