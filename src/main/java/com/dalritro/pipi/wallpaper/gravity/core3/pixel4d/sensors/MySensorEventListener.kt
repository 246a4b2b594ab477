/*
 * Base for sensor listeners that feed the 4D renderer an offset. Subclasses name the sensor type
 * and turn each reading into offsetX and offsetY in update, while register and unregister attach
 * and detach the listener.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** Turns the tilt of the device into a layer offset (x, y each in -1..1) for the 4D renderer. */
abstract class MySensorEventListener(
    protected val sensorManager: SensorManager?,
    protected val context: Context
) : SensorEventListener {

    /**
     * Volatile, so values written in sensor callbacks are seen by reads on other threads.
     */
    @Volatile
    var offsetX = 0f
        protected set

    @Volatile
    var offsetY = 0f
        protected set

    abstract fun sensorType(): Int

    fun register() {
        // Does nothing when there is no SensorManager or the device lacks this sensor type.
        val sensor = sensorManager?.getDefaultSensor(sensorType()) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        update(event.values)
    }

    protected abstract fun update(values: FloatArray)
}
