/*
 * Renders a widget whose time, date, weekday and lunar date each sit in a separate text view.
 * onEnabled and onDisabled register and unregister the number 7 with MyAppWidgetHelper, and
 * onUpdate delegates to WidgetUpdater.updateWidget. updateWidget reads the clock once, formats it
 * with two fresh formatters, fills the four views of app_widget7, binds the root click on rootView
 * and replaces the views of every instance of this provider.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.lemon.nmbz.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.TextCodec

class AppWidget7 : AppWidgetProvider() {

    /**
     * The number 7 pairs with the removeWidgetId call in onDisabled.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(7)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(7)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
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
            // Each pass rebuilds the views for all instances, not only the one whose id is in
            // hand.
            WidgetUpdater.updateWidget(context)
        }
    }

    companion object WidgetUpdater {
        @JvmField
        val TAG=TextCodec.decode("")
        private fun bindRootClick(context: Context, views: RemoteViews) {
//          执行点击事件
            MyAppWidgetHelper.setOnClickIntent(context,7,TextCodec.decode(""),10007,views,R.id.rootView)
        }

        fun updateWidget(context: Context) {
            // The text view ids below come from com.dalritro.pipi.wallpaper R, matching this
            // layout's own resource class.
            val views = RemoteViews (context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)
            // The same Date feeds the time, date and weekday, so the values cannot disagree.
            val date = Date()
            val timeFormat = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
            val dateFormat = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
            val time = timeFormat.format(date)
            val todayDate = dateFormat.format(date)
            val week = TimeUtils.getChineseWeek(date)

            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime,time)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate,todayDate)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek,week)
            // The lunar date comes from MyAppWidgetHelper rather than from the Date read above.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar,MyAppWidgetHelper.getLunarDate())

            bindRootClick(context,views)
            val manager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context,AppWidget7::class.java)
            // Views not set before this call show their layout defaults after the update.
            manager.updateAppWidget(componentName,views)
        }
    }
}
