/*
 * Tracks time, battery, screen brightness, Wi-Fi, Bluetooth and mobile-data state, and turns
 * changes into batched EventBus events. register() first seeds the shared StorageState with each
 * current value, then attaches the broadcast receivers, the settings observer and the phone-state
 * listener. Each callback writes its value into status where it has one, then passes a key to
 * scheduleUpdate. Keys gather in pendingActions until a single delayed runnable on the main
 * handler posts them all as one DeviceStatusEvent. Readers that need the values, not just the
 * keys, call currentStatus().
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

import com.dalritro.pipi.wallpaper.MainApplication

import java.util.ArrayList
import java.util.HashSet

import org.greenrobot.eventbus.EventBus

import unnamed.DeviceStatusEvent
import unnamed.StorageState
import unnamed.TextCodec

/**
 * 设备状态监控管理器
 *
 * 功能说明：
 * - 监听并管理以下设备状态：
 *   1. 时间变化 - 监听时间相关广播
 *   2. 电池电量 - 监听电量变化广播
 *   3. 屏幕亮度 - 监听系统亮度设置变化
 *   4. WiFi状态 - 监听WifiManager状态
 *   5. 蓝牙状态 - 监听BluetoothAdapter状态
 *   6. 移动数据 - 监听数据连接状态
 * - 状态变化在 500 ms 内合并后通过 EventBus 发送
 */
class DeviceStatusMonitor {

    /**
     * Created on first use, so no Handler exists until the first scheduleUpdate; it is bound to
     * the main looper, so the batching runnable always runs on the main thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Shared by every receiver, the observer and the data listener below; each writes one field
     * through its own update method.
     */
    private var status = StorageState()
    /**
     * A set, so a key reported several times within one batch window appears only once in the
     * posted event.
     */
    private val pendingActions = HashSet<String>()

    companion object {
        // @JvmField exposes each key as a plain static field to Java callers, with no companion
        // getter.
        @JvmField
        val batteryKey = TextCodec.decode("")
        @JvmField
        val brightnessKey = TextCodec.decode("")
        @JvmField
        val wifiKey = TextCodec.decode("")
        @JvmField
        val bluetoothKey = TextCodec.decode("")
        @JvmField
        val extraKey = TextCodec.decode("")
        @JvmField
        val timeKey = TextCodec.decode("")
        @JvmField
        val spareKey = TextCodec.decode("")
        @JvmField
        val mobileDataKey = TextCodec.decode("")

        // 状态有更新
        @JvmField
        val refreshKey: String = TextCodec.decode("")
    }

    // 更新UI
    private val runnable by lazy {
        // Copies the keys before clearing them, so the list inside the event does not change when
        // the set is cleared.
        Runnable {
            val actions = ArrayList<String>(pendingActions)
            pendingActions.clear()
            // 发送消息到事件总线
            EventBus.getDefault().post(DeviceStatusEvent(actions))
        }
    }

    /**
     * Covers the time-related broadcasts; the action it receives picks the key it schedules.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            // Any action that matches none of the four branches is ignored, with no update
            // scheduled.
            when (intent.action) {
                TextCodec.decode("") -> scheduleUpdate(TextCodec.decode(""))
                TextCodec.decode("") -> scheduleUpdate(TextCodec.decode(""))
                TextCodec.decode("") -> scheduleUpdate(TextCodec.decode(""))
                TextCodec.decode("") -> scheduleUpdate(TextCodec.decode(""))
            }
        }

        // Subscribes to the same four actions that onReceive distinguishes; the two lists must
        // stay in step.
        fun register(context: Context) {
            context.registerReceiver(this, IntentFilter().apply {
                addAction(TextCodec.decode(""))
                addAction(TextCodec.decode(""))
                addAction(TextCodec.decode(""))
                addAction(TextCodec.decode(""))
            })
        }
    }

    private val batteryChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            if (intent.action == TextCodec.decode("")) {
                // Both extras default to 0 when missing.
                val leve: Int = intent.getIntExtra(TextCodec.decode(""), 0)
                val scale: Int = intent.getIntExtra(TextCodec.decode(""), 0)
                //电池当前的电量，它介于0和EXTRA_SCALE之间
                status.updateStorage(leve * 100 / scale)
                // Example: level 45 with scale 100 stores 45; level 3 with scale 5 gives 3*100/5 =
                // 60. Integer division truncates, so 2 of 3 stores 66.
                scheduleUpdate(TextCodec.decode(""))
            } else {
                // Any other action is only logged and leaves status unchanged.
                Log.d(TextCodec.decode(""), "${intent.action}")
            }
        }

        fun register(context: Context) {
            // Reads the capacity once at registration, so status holds a battery value before the
            // first broadcast arrives.
            val manager = context.getSystemService(TextCodec.decode("")) as BatteryManager
            // 更新当前电量
            val battery: Int = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            status.updateStorage(battery)

            context.registerReceiver(
                this,
                IntentFilter(TextCodec.decode(""))
            )

        }
    }

    /**
     * Its handler is on the main looper, so onChange runs on the main thread, the same thread that
     * runs the batching runnable.
     */
    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        val maxBrightnessValue: Int

        init {
            // Runs when DeviceStatusMonitor is constructed, so MainApplication.instance must
            // already be set by then.
            val value = MainApplication.instance.applicationContext
            val value2 = value.resources.getIdentifier(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
            // The maximum comes from a resource looked up by name at runtime and is read only
            // once.
            maxBrightnessValue = value.resources.getInteger(value2)
        }

        private fun readBrightnessPercent(): Int {
            try {
                val getInt = Settings.System.getInt(
                    MainApplication.instance.contentResolver,
                    TextCodec.decode("")
                )
                if (maxBrightnessValue > 0) {
                    // Scales the raw setting to a percentage. Example: 128 with a maximum of 255
                    // gives 128/255*100 = 50.19, which truncates to 50.
                    return (getInt.toFloat() / maxBrightnessValue * 100).toInt()
                }
                // With no positive maximum, the raw setting value is returned unscaled.
                return getInt
            } catch (t: Exception) {
                t.printStackTrace()
                // A failed settings read reports 0 rather than passing the exception on.
                return 0;
            }
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            status.updateSecondaryCount(readBrightnessPercent())
            scheduleUpdate(TextCodec.decode(""))
        }

        fun register(context: Context) {
            // 更新当前设备亮度
            status.updateSecondaryCount(readBrightnessPercent())
            // notifyForDescendants is true, so changes to URIs under this one also trigger
            // onChange.
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(TextCodec.decode("")), true, this
            )
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            intent ?: return
            when (intent.action) {
                TextCodec.decode("") -> {
                    var find = false
                    // A missing extra defaults to DISABLED, so it is treated as Wi-Fi off.
                    when (intent.getIntExtra(
                        TextCodec.decode(""), WifiManager.WIFI_STATE_DISABLED
                    )
                    ) {
                        // message: wifi is closed
                        WifiManager.WIFI_STATE_DISABLED -> {
                            status.updateActive(false)
                            find = true
                        }

                        // message: wifi is opened
                        WifiManager.WIFI_STATE_ENABLED -> {
                            status.updateActive(true)
                            find = true
                        }
                    }
                    // Transitional states such as enabling or disabling match neither branch, so
                    // they neither change status nor schedule an update.
                    if (find) {
                        scheduleUpdate(TextCodec.decode(""))
                    }
                }
            }
        }

        fun register(context: Context) {
            // 更新状态
            val manager = context.applicationContext.getSystemService(TextCodec.decode("")) as WifiManager

            // Seeds the Wi-Fi flag before the receiver exists, so currentStatus() is correct
            // before any broadcast arrives.
            status.updateActive(manager.isWifiEnabled)

            context.registerReceiver(
                this, IntentFilter().apply {
                    addAction(TextCodec.decode(""))
                })
        }
    }

    private val blueToothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent?.action == TextCodec.decode("")) {
                val state =
                    intent?.getIntExtra(TextCodec.decode(""), -2147483648)
                var find = false
                when (state) {
                    BluetoothAdapter.STATE_ON -> {
                        // Bluetooth is on
                        status.updatePaused(true)
                        find = true
                    }

                    BluetoothAdapter.STATE_OFF -> {
                        // Bluetooth is off
                        status.updatePaused(false)
                        find = true
                    }
                }

                // Only final on and off states schedule an update; turning-on and turning-off
                // broadcasts are ignored.
                if (find) {
                    scheduleUpdate(TextCodec.decode(""))
                }

            }
        }

        fun register(context: Context) {
            // 蓝牙的更新状态
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // A device with no Bluetooth adapter gives null here and is recorded as false.
            status.updatePaused(adapter?.isEnabled ?: false)

            context.registerReceiver(
                this, IntentFilter().apply {
                    addAction(TextCodec.decode(""))
                })
        }
    }

    /**
     * 处理显示更新，最终显示
     */
    fun scheduleUpdate(action: String) {
        // Debounces updates. Calls at 0 ms and 300 ms cancel the first pending post and re-post,
        // so one event carrying both keys fires at 800 ms.
        pendingActions.add(action)
        // 取消尚未执行的刷新
        mainHandler.removeCallbacks(runnable)
        // 延误 500 ms，
        mainHandler.postDelayed(runnable, 500)

    }

    fun refresh() {
        // Posts a batch that carries refreshKey, even though no status value has changed.
        scheduleUpdate(refreshKey)
    }

    /**
     * Must be called before any events appear; each sub-register seeds its part of status before
     * it starts listening.
     */
    fun register(context: Context) {
        timeChangeReceiver.register(context)
        batteryChangeReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        blueToothReceiver.register(context)

        // Registered last; it seeds the mobile-data flag in the same way as the other sources.
        listenForDataState(context)
    }

    /**
     * Returns what status.copy() gives rather than the shared field itself.
     */
    fun currentStatus(): StorageState = status.copy()

    private fun listenForDataState(context: Context) {
        val manager = context.getSystemService(TextCodec.decode("")) as TelephonyManager
        var value = false
        try {
            val method =
                TelephonyManager::class.java.getDeclaredMethod(TextCodec.decode(""))
            // The method is found by reflection; only a Boolean true result counts, and any
            // exception leaves the value false.
            value = method.invoke(manager) == true
        } catch (t: Exception) {
            t.printStackTrace()
        }
        status.updateRunning(value)

        // Only data-connection state callbacks are requested, through
        // LISTEN_DATA_CONNECTION_STATE.
        manager.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(
                state: Int
            ) {
                super.onDataConnectionStateChanged(state)
                // Only connected and disconnected states trigger a re-read; other states such as
                // connecting are ignored.
                when (state) {
                    TelephonyManager.DATA_CONNECTED, TelephonyManager.DATA_DISCONNECTED -> {
                        var value = false
                        try {
                            val method =
                                TelephonyManager::class.java.getDeclaredMethod(TextCodec.decode(""))
                            // 是否开启了数据网络
                            value = method.invoke(manager) == true
                        } catch (t: Exception) {
                            t.printStackTrace()
                        }
                        status.updateRunning(value)
                        // status is always updated, but an event is posted only when data is on; a
                        // switch to off reaches listeners only with the next batch sent for
                        // another key.
                        if (value) {
                            // 开始运行的时候，更新UI
                            scheduleUpdate(TextCodec.decode(""))
                        }
                    }
                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }
}
