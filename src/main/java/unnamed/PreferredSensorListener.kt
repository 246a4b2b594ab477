/*
 * Turns rotation vector readings into offsetX and offsetY in the range -1..1. Each update builds a
 * rotation matrix, derives the orientation angles, and scales roll and pitch.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener

/** Tilt from the rotation vector sensor: pitch and roll, a quarter turn giving the full offset. */
class PreferredSensorListener(sensorManager: SensorManager?, context: Context) :
    MySensorEventListener(sensorManager, context) {

    /**
     * Reused across updates, so no arrays are allocated per sensor event.
     */
    private val rotation = FloatArray(9)
    private val orientation = FloatArray(3)

    override fun sensorType(): Int = Sensor.TYPE_ROTATION_VECTOR

    override fun update(values: FloatArray) {
        SensorManager.getRotationMatrixFromVector(rotation, values)
        SensorManager.getOrientation(rotation, orientation)
        // Roll in radians divided by π/2: a 45° tilt (0.785) gives 0.5, and anything beyond 90°
        // clamps to ±1.
        offsetX = (orientation[2] / (Math.PI / 2)).toFloat().coerceIn(-1f, 1f)
        offsetY = (orientation[1] / (Math.PI / 2)).toFloat().coerceIn(-1f, 1f)
    }
}
