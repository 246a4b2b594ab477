/*
 * Shows time, date and weekday, battery and storage with progress bars, Wi-Fi, mobile-data and
 * Bluetooth states and the device maker and model on a home-screen widget, drawn from the
 * app_widget4 layout. The framework calls onUpdate, which runs the companion's updateWidget. That
 * method builds new RemoteViews, fills them from the clock, TimeUtils, DeviceUtils and
 * MyAppWidgetHelper, attaches the root click and sends the views to all instances of this
 * provider. onEnabled and onDisabled register and unregister the key 4 with MyAppWidgetHelper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.lemon.nmbz.R
import unnamed.TextCodec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppWidget4 : AppWidgetProvider() {

    /**
     * updateWidget does not use the id and refreshes all instances by ComponentName, so each pass
     * repeats one full refresh.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            updateWidget(context)
        }
    }

    /**
     * The framework calls this when the first instance is added. Key 4 matches the number
     * bindRootClick passes to setOnClickIntent.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(4)
    }

    /**
     * The framework calls this when the last instance is removed, and it reverses onEnabled with
     * the same key.
     */
    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(4)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
        }
    }

    /**
     * Calling super keeps AppWidgetProvider routing broadcasts to the lifecycle methods above.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object {
        /**
         * JvmField makes tag a static field that Java code can read directly.
         */
        @JvmField
        val tag = TextCodec.decode("")


        /**
         * The click is bound on rootView, so it covers the whole widget. Key 4 with 10004 belongs
         * to this provider, apart from the 2/10002 and 3/10003 of the sibling providers.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            // 给整个小组件设置点击事件
            MyAppWidgetHelper.setOnClickIntent(
                context,
                4,
                TextCodec.decode(""),
                10004, views, R.id.rootView
            )
        }

        @SuppressLint("SimpleDateFormat")
        fun updateWidget(context: Context) {
            // A new RemoteViews replaces the shown views on each call, so each view that needs
            // data has to be set again below.
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget4)

            // One Date feeds the time, the date and the weekday, so they match the same moment.
            val date = Date()

            // 获取格式化的当前时间
            val currentTime = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
                .format(date)
            val dateStr = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
                .format(date)
            val week = TimeUtils.getChineseWeek(date)
            views.setTextViewText(R.id.tvTime, currentTime)
            views.setTextViewText(R.id.tvDate, "$dateStr $week")

            // 电池电量
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, TextCodec.decode("") + batteryLevel + "%")
            // The level is drawn against a max of 100 as a percentage, and ProgressBar clamps
            // values outside 0..100.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            // 存储空间
            val availableStorageSize = MyAppWidgetHelper.getAvailableStorageSize()
            // The text is the available size, while the bar shows usage from
            // getStorageUsagePercent, so fuller storage means a smaller number and a longer bar.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, TextCodec.decode("") + availableStorageSize)
            views.setProgressBar(
                com.dalritro.pipi.wallpaper.R.id.pbStorage,
                100,
                MyAppWidgetHelper.getStorageUsagePercent(),
                false
            )
            // Each state label is chosen from two strings at update time and does not change until
            // updateWidget runs again.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (MyAppWidgetHelper.isWifiEnabled()) TextCodec.decode("") else TextCodec.decode(""))
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, if (MyAppWidgetHelper.hasMobileData()) TextCodec.decode("") else TextCodec.decode(""))

            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, if (MyAppWidgetHelper.isBluetoothEnabled()) TextCodec.decode("") else TextCodec.decode(""))
            // Maker and model are separated by one space, so a maker X and a model Y read "X Y".
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, DeviceUtils.getManufacturer() + " " + MyAppWidgetHelper.getDeviceModel())

            bindRootClick(context, views)


            // Updating by ComponentName applies the views to every placed AppWidget4 at once.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(
                ComponentName(
                    context,
                    AppWidget4::class.java
                ), views
            )
        }
    }
}
