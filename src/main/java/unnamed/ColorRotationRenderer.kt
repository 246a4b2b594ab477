/*
 * Spawns bursts of three particles at a touch point, each with a random 3D direction and speed.
 * The rotation and vector arrays are reused across calls, so one instance must not render from two
 * threads at once.
 */
package unnamed

import android.graphics.Color
import android.opengl.Matrix
import java.util.Random

class ColorRotationRenderer {
    private val random = Random()
    private val rotationMatrix = FloatArray(16)
    private val baseVector = floatArrayOf(0f, 0f, 1f, 1f)
    private val resultVector = FloatArray(4)

    fun render(buffer: ParticleBuffer, point: TouchEvents.Point2, startTime: Long) {
        repeat(3) {
            val age = (System.nanoTime() - startTime) / 1e9f
            // A random Euler rotation applied to the unit z vector (0,0,1,1) gives a random unit
            // direction in resultVector.
            Matrix.setRotateEulerM(rotationMatrix, 0, random.nextFloat() * 360, random.nextFloat() * 360, random.nextFloat() * 360)
            Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, baseVector, 0)
            // Speed lies in 0.5 up to 1.0.
            val scale = (0.5f + random.nextFloat() / 2f)
            val velocity = TouchEvents.Color(
                resultVector[0] * scale,
                resultVector[1] * scale,
                resultVector[2] * scale
            )
            val color = Color.parseColor(TextCodec.decode(""))
            buffer.addParticle(point, color, velocity, age)
        }
    }
}
