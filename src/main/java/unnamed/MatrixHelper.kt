package unnamed

import android.opengl.Matrix

/** Projection matrices for the GL renderers. */
object MatrixHelper {
    /** A perspective projection: field of view in degrees, aspect ratio, near and far planes. */
    fun setPerspective(m: FloatArray, fovDegrees: Float, aspect: Float, near: Float, far: Float) {
        Matrix.perspectiveM(m, 0, fovDegrees, aspect, near, far)
    }
}
