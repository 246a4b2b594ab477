/*
 * Each check asks the sensor manager for a default sensor of one type; with no sensor manager,
 * both checks are false.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorManager

/** Which tilt sensors the device has. */
class SensorSupport(private val sensorManager: SensorManager?) {
    fun hasPreferredSensor(): Boolean = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null

    fun hasFallbackSensor(): Boolean = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
}
