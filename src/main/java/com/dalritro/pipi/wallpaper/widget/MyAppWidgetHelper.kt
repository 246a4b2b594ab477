/*
 * Gathers device status readings and helper actions for the app's home-screen widgets in one
 * singleton object. init stores a weak reference to the Application, and the battery, storage-size
 * and timer-refresh methods read their Context through it. Widget ids are kept as an IdSetHolder
 * serialized to JSON in SPUtils preferences under prefsKey; each add or remove reads the whole
 * holder and writes it back. updateAppWidgetByTimer posts to the main thread and asks each of the
 * eight widget classes to redraw through updateWidgetById.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Application
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.widget.RemoteViews

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.TimeZone

import unnamed.IdSetHolder
import unnamed.LunarUtils
import unnamed.TextCodec

object MyAppWidgetHelper{

    /**
     * Set by init or setContextRef; getBatteryLevel returns 0 when it is null, and
     * updateAppWidgetByTimer does nothing when it is null or cleared.
     */
    private var contextRef: WeakReference<Context>? = null

    private val prefsKey = TextCodec.decode("")

    /**
     * Returns a new IdSetHolder when nothing is stored yet; otherwise returns the one parsed from
     * the stored JSON. Callers change its ids and then save it again.
     */
    private fun loadWidgetConfig(): IdSetHolder {
        val json = SPUtils.getInstance().getString(prefsKey)
        return if (TextUtils.isEmpty(json)) {
            IdSetHolder()
        } else {
            GsonUtils.fromJson(json, IdSetHolder::class.java)
        }
    }

    fun hasMobileData(): Boolean {
        return PhoneUtils.isSimCardReady() && NetworkUtils.getMobileDataEnabled()
    }

    // Days remaining until the end of the current lunar year.
    fun getDaysLeftInYear(): Int {
        val calendar = Calendar.getInstance()
        // The zone is set before the fields are read, so year, month and day are taken in that
        // zone rather than the device default.
        calendar.timeZone = TimeZone.getTimeZone(TextCodec.decode(""))
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]

        val solarDates: IntArray = LunarUtils.solarDates(year, month, day)
        val lunarYear: Int = solarDates[0]
        val lunarMonth: Int = solarDates[1]
        val lunarDay: Int = solarDates[2]

        // Days left in the current lunar month, plus every later month up to 12. For example, on
        // day 10 of a 30-day month 11, with a 29-day month 12, the result is 20 + 29 = 49. When
        // the lunar month is 12, the loop does not run.
        var daysLeft: Int = LunarUtils.totalLunarDays(lunarYear, lunarMonth) - lunarDay
        for (i in lunarMonth + 1..12) {
            daysLeft += LunarUtils.totalLunarDays(lunarYear, i)
        }

        return daysLeft
    }

    fun getAvailableStorageSize(): String? {
        var size = ""
        try {
            val path: File = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize: Long = stat.blockSizeLong
            val availableBlocks: Long = stat.availableBlocksLong
            // Free bytes are block size times available blocks, for example 4096 × 1,000,000.
            // Formatter turns that into a readable size with a unit. Any exception leaves size at
            // its initial value.
            size = Formatter.formatFileSize(contextRef?.get()!!, blockSize * availableBlocks)
        } catch (ignored: java.lang.Exception) {
        }
        return size
    }

    fun refreshContext() {
        val reference = contextRef
    }

    fun setContextRef(contextRef: WeakReference<Context>?) {
        this.contextRef = contextRef
    }

    fun getBatteryLevel(): Int {
        if (contextRef != null) {
            // Registering a null receiver only returns the last sticky broadcast matching the
            // filter, so nothing needs to be unregistered.
            val batteryBroadcast: Intent? = getContextRef()?.get()?.registerReceiver(
                null,
                IntentFilter(TextCodec.decode(""))
            )
            val level: Int = batteryBroadcast?.getIntExtra(
                TextCodec.decode(""),
                0) ?: 0
            val scale: Int = batteryBroadcast?.getIntExtra(TextCodec.decode(""), 100) ?: 100
            // Integer percentage: level 37 with scale 50 gives 74. When the broadcast or its
            // extras are missing, the defaults of 0 and 100 give 0.
            val batteryPct = level * 100 / scale

            return batteryPct
        }
        return 0
    }

    fun init(context: Application) {
        contextRef = WeakReference(context)
        refreshContext()
    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun updateWidgetById(context: Context, widgetId: Int) {
        // Only ids 1 to 8 map to a widget class; any other id is ignored.
        when(widgetId){
            1 -> {
                AppWidget1.updateWidget(context)
            }
            2 -> {
                AppWidget2.updateWidget(context)
            }
            3 -> {
                AppWidget3.updateWidget(context)
            }
            4-> {
                AppWidget4.updateWidget(context)
            }
            5-> {
                AppWidget5.updateWidget(context)
            }
            6-> {
                AppWidget6.updateWidget(context)
            }
            7-> {
                AppWidget7.updateWidget(context)
            }
            8-> {
                AppWidget8.updateWidget(context)
            }
            else -> {}
        }
    }

    fun getStorageUsagePercent(): Int {
        var percent = 0
        try {
            val path: File = Environment.getExternalStorageDirectory()
            val statFs = StatFs(path.path)
            val blockSize: Long = statFs.blockSizeLong
            val totalBlocks: Long = statFs.blockCountLong
            val availableBlocks: Long = statFs.availableBlocksLong
            // Used blocks over total blocks, computed in double so the fraction is not truncated
            // before scaling. For example, with 1000 total and 250 available blocks, the result is
            // 75. If the total is 0, the division gives NaN, which toInt turns into 0.
            percent = ((totalBlocks - availableBlocks).toDouble() / totalBlocks * 100).toInt()
        } catch (ignored: java.lang.Exception) {
        }
        return percent
    }

    fun getLunarDate(): String {
        val calendar = Calendar.getInstance()
        calendar.timeZone = TimeZone.getTimeZone(TextCodec.decode(""))
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]

        val solarDates: IntArray = LunarUtils.solarDates(year, month, day)
        val lunarMonth: Int = solarDates[1]
        val lunarDay: Int = solarDates[2]
        // The decoded prefix is followed by the month text and then the day text.
        return TextCodec.decode("") + LunarUtils.convertToLunarMonth(
            lunarMonth,
            false
        ) + LunarUtils.convertToLunarDay(lunarDay)
    }

    fun isBluetoothEnabled(): Boolean {
        return BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    fun setOnClickIntent(
        context: Context,
        widgetId: Int,
        extra: String,
        requestCode: Int,
        views: RemoteViews,
        id: Int
    ) {
        val intent = Intent(context, MyLauncherActivity::class.java)
        intent.putExtra(TextCodec.decode(""), widgetId)
        intent.putExtra(TextCodec.decode(""), extra)
        // PendingIntents whose intents differ only in extras count as the same intent, so each
        // clickable view needs its own requestCode. FLAG_UPDATE_CURRENT replaces the extras of a
        // matching intent that already exists.
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(id, pendingIntent)
    }

    fun addWidgetId(id: Int) {
        // Read-modify-write of the whole stored holder. The saved JSON reflects only this one
        // change on top of what was last stored.
        val config = loadWidgetConfig()
        config.ids.add(id)
        SPUtils.getInstance().put(prefsKey, GsonUtils.toJson(config))
    }

    fun removeWidgetId(id: Int) {
        val config = loadWidgetConfig()
        config.ids.remove(id)
        SPUtils.getInstance().put(prefsKey, GsonUtils.toJson(config))
    }

    fun getDeviceModel(): String {
        return DeviceUtils.getModel()
    }

    fun updateAppWidgetByTimer() {
        postToMain {
            // Runs on the main thread through postToMain. If the context is gone, no widget is
            // refreshed.
            getContextRef()?.get()?.let { ctx ->
                Tag.log(TextCodec.decode(""))
                for (appWidgetId in 1..8) {
                    updateWidgetById(ctx, appWidgetId)
                }
            }
        }
    }

    fun isWifiEnabled(): Boolean {
        return NetworkUtils.getWifiEnabled()
    }
}
