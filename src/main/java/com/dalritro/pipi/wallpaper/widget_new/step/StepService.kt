/*
 * Listens to the step counter sensor while the service lives and turns its running total into
 * today's steps. The first reading of each day, or any reading below the stored base, becomes the
 * new base in the step_service preferences. Every reading then saves total minus base as today's
 * count through StepRecordStore.
 */
package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import unnamed.StepRecordStore
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 计步服务：读取系统计步传感器（开机以来的累计步数），以当天第一次读数为基准算出今日步数并保存
 */
class StepService : Service(), SensorEventListener {

    private var sensorManager: SensorManager? = null

    override fun onCreate() {
        super.onCreate()
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        // On a device without a step counter nothing is registered and no records are written.
        sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it, and onCreate then
     * registers the sensor again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onSensorChanged(event: SensorEvent) {
        // The step counter reports steps since the last reboot as a float in values[0].
        val total = event.values[0].toInt()
        val today = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        val prefs = SPUtils.getInstance(PREFS)
        // Rebases when the day changed or the total fell below the base, as it does after a
        // reboot. For example, base 5000 and a reading of 40 make 40 the new base.
        if (prefs.getString(KEY_DAY) != today || prefs.getInt(KEY_BASE, -1) > total) {
            prefs.put(KEY_DAY, today)
            prefs.put(KEY_BASE, total)
        }
        // For example, base 5000 and a reading of 5320 save 320 for today; right after a rebase
        // the saved count is 0.
        StepRecordStore.saveStepRecord(today, total - prefs.getInt(KEY_BASE, total))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val PREFS = "step_service"
        private const val KEY_DAY = "base_day"
        private const val KEY_BASE = "base_steps"
    }
}
