/*
 * Renders a home-screen widget that shows the current time, the date with its Chinese weekday and
 * lunar date, the battery level and storage figures. Lifecycle callbacks feed the companion
 * WidgetUpdater: onEnabled and onDisabled register and unregister the number 5 with
 * MyAppWidgetHelper, and onUpdate calls updateWidget. updateWidget builds a fresh RemoteViews from
 * the app_widget5 layout, fills each text and progress view, attaches the root click, and pushes
 * the result to every placed instance of this provider at once. Because updateWidget is public,
 * other code can refresh the widget without a system broadcast.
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

/**
 * 实现的小功能有：顶部的时间、日期、农历、星期。右边的电量和存储空间。
 */
class AppWidget5 : AppWidgetProvider() {

    /**
     * Runs when the first instance is placed; the number 5 must match the value removed in
     * onDisabled.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (i in appWidgetIds) {
        }
    }

    /**
     * Delegating to super keeps AppWidgetProvider's dispatch to onUpdate, onEnabled, onDisabled
     * and onDeleted working.
     */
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
            // Each call targets the whole provider through its ComponentName, so with three ids
            // the views are rebuilt and pushed three times, each time to all instances.
            WidgetUpdater.updateWidget(context)
        }
    }

    companion object WidgetUpdater {
        @JvmField
        val TAG=TextCodec.decode("")
        /**
         * Passes this provider's number 5 and the value 10005, which differs from the value each
         * sibling provider passes.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
//          执行点击事件
            MyAppWidgetHelper.setOnClickIntent(context,5,TextCodec.decode(""),10005,views,R.id.rootView)
        }
        fun updateWidget(context: Context) {
            // The layout comes from the com.dalritro.pipi.wallpaper R class, while some view ids
            // come from the imported com.lemon.nmbz R; both must resolve to views inside
            // app_widget5.
            val views = RemoteViews (context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // One Date is read and reused so that the time, date and weekday all describe the same
            // instant.
            val date = Date()
            // New formatters are built on each call, so no SimpleDateFormat instance is shared
            // between callers.
            val timeFormat = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
            val dateFormat = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
            val time = timeFormat.format(date)
            val todayDate = dateFormat.format(date)
            val week = TimeUtils.getChineseWeek(date)

            views.setTextViewText(R.id.tvTime,time)
            views.setTextViewText(R.id.tvDate,"$todayDate $week ${MyAppWidgetHelper.getLunarDate()}")

            // 设置电池百分比和进度条
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, "$batteryLevel%")
            // The max is 100, so a level of 73 shows as "73%" with the bar 73 percent full; the
            // bar is not indeterminate, so it shows that value.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            // 设置存储空间数值和进度条
            val availableStorageGB = MyAppWidgetHelper.getAvailableStorageSize()
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum,availableStorageGB.toString())
            // The number shows the available size, while the bar shows the usage percent on the
            // same 0 to 100 scale.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage,100,MyAppWidgetHelper.getStorageUsagePercent(),false)

            // The click must be attached before updateAppWidget, because the views are sent as
            // they stand at that call.
            bindRootClick(context,views)
            val manager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context,AppWidget5::class.java)
            // updateAppWidget replaces the whole view set of every instance, so any view not set
            // above shows its layout default.
            manager.updateAppWidget(componentName,views)
        }
    }
}
