/*
 * Renders a home-screen widget showing the time, the date with weekday and lunar date, the battery
 * level and storage figures, all written into one RemoteViews. The companion's updateWidget builds
 * the views and pushes them to every instance of this provider through its ComponentName, so it
 * can be called from outside the provider. onUpdate calls it, and onEnabled and onDisabled
 * register or unregister id 1 with MyAppWidgetHelper.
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

class AppWidget1 : AppWidgetProvider() {

    companion object Updater {

       @JvmField
       val EXTRA_KEY = TextCodec.decode("")

        fun updateWidget(context: Context) {

            val widgetView = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)
            val date = Date()
            // Both the time and the date text are formatted with Locale.CHINA from the same Date,
            // so the two fields agree.
            val sdf1 = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(date)
            val sdf2 = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(date)
            val week = TimeUtils.getChineseWeek(date)

            widgetView.setTextViewText(R.id.tvTime, sdf1)

            // The text is the formatted date, a space, the weekday, a space, then the lunar date.
            widgetView.setTextViewText(R.id.tvDate, StringBuilder().append(sdf2).append(" ").append(week).append(" ").append(MyAppWidgetHelper.getLunarDate()).toString())

            val charging = MyAppWidgetHelper.getBatteryLevel()
            // For example, a level of 85 shows as "85%".
            widgetView.setTextViewText(R.id.tvChargeNum, "$charging%")

            // With a maximum of 100, the battery level is drawn as a percentage on a determinate
            // bar.
            widgetView.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, charging, false)

            widgetView.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, MyAppWidgetHelper.getAvailableStorageSize().toString())

            widgetView.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsagePercent(), false)

            bindClickIntent(context, widgetView)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, AppWidget1::class.java)
            // Updating by ComponentName replaces the views of every placed instance of this
            // provider at once.
            appWidgetManager.updateAppWidget(componentName, widgetView)

        }

        private fun bindClickIntent(context: Context, widgetView: RemoteViews) {

            // Attaches the helper's click intent to the root view, passing the fixed arguments 1
            // and 10001 as given.
            MyAppWidgetHelper.setOnClickIntent(context, 1, TextCodec.decode(""), 10001, widgetView, R.id.rootView)

        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)


    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // Each updateWidget call refreshes all instances, so three ids lead to three identical
        // full updates.
        appWidgetIds.forEach {
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {

        // The framework calls this when the first instance of the provider is placed.
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {

        // The framework calls this after the last instance is removed.
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {

        appWidgetIds.forEach {

        }
    }

}
