/*
 * Shows the current time, the date with its weekday and a lunar-date string, plus the battery
 * level and storage figures with progress bars, on a home-screen widget. onUpdate runs the
 * companion's updateWidget. That method inflates app_widget3 into RemoteViews, fills it from the
 * clock, TimeUtils and MyAppWidgetHelper, binds the root click and sends the views to all
 * instances of this provider together. onEnabled and onDisabled add and remove the key 3 with
 * MyAppWidgetHelper as the first instance is placed and the last is removed.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.lemon.nmbz.R
import unnamed.TextCodec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppWidget3 : AppWidgetProvider() {

    /**
     * The id goes unused because updateWidget refreshes all instances by ComponentName, so each
     * pass repeats the same full refresh.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            updateWidget(context)
        }
    }

    /**
     * Key 3 matches the number that bindRootClick passes for this provider.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(3)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(3)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
        }
    }

    /**
     * Delegating to super keeps the standard routing of widget broadcasts to onUpdate, onEnabled,
     * onDisabled and onDeleted.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object {

        @JvmField
        val tag = TextCodec.decode("")

        /**
         * Key 3 with 10003 belongs to this provider, distinct from the 2/10002 and 4/10004 that
         * the sibling providers use.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            // 给整个小组件设置点击事件
            MyAppWidgetHelper.setOnClickIntent(
                context,
                3,
                TextCodec.decode(""),
                10003, views, R.id.rootView
            )
        }

        @SuppressLint("SimpleDateFormat")
        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget3)

            // One Date feeds the time, the date, the weekday and the view built next, so they
            // agree with one another.
            val date = Date()
            // 获取格式化的当前时间
            val currentTime = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
                .format(date)
            val dateStr = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
                .format(date)
            val week = TimeUtils.getChineseWeek(date)
            views.setTextViewText(R.id.tvTime, currentTime)

            // Date, weekday and lunar date are joined by single spaces into one text view.
            views.setTextViewText(R.id.tvDate, "$dateStr $week ${MyAppWidgetHelper.getLunarDate()}")

            // 电池电量
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            // The level is followed by a percent sign, so 57 shows as "57%". The bar below uses
            // the same value against a max of 100, and ProgressBar clamps anything outside that
            // range.
            views.setTextViewText(R.id.tvChargeNum, "$batteryLevel%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            // 存储空间
            val availableStorageSize = MyAppWidgetHelper.getAvailableStorageSize()
            // The text is the available size but the bar is the usage percentage, so the two move
            // in opposite directions as storage fills.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "$availableStorageSize")
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsagePercent(),
                false
            )

            bindRootClick(context, views)


            // Updating by ComponentName pushes these views to every AppWidget3 instance in one
            // call.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(
                ComponentName(
                    context,
                    AppWidget3::class.java
                ), views
            )
        }
    }
}
