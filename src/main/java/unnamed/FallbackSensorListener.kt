/*
 * Converts accelerometer readings into tilt offsets in [-1, 1], measured in units of gravity, and
 * stores them in the base listener's offsetX and offsetY.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener

/** Tilt from the accelerometer when there is no rotation vector sensor. */
class FallbackSensorListener(sensorManager: SensorManager?, context: Context) :
    MySensorEventListener(sensorManager, context) {

    override fun sensorType(): Int = Sensor.TYPE_ACCELEROMETER

    override fun update(values: FloatArray) {
        // x is negated and clamped; e.g. −9.8 along x gives about 1.
        offsetX = (-values[0] / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
        // y is shifted by 0.5 so a y reading of half gravity counts as level: 4.9 gives about 0,
        // and a flat phone, reading 0, gives −0.5.
        offsetY = (values[1] / SensorManager.GRAVITY_EARTH - 0.5f).coerceIn(-1f, 1f)
    }
}
