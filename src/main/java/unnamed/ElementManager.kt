package unnamed

import java.util.WeakHashMap

/**
 * The landing live wallpaper's elements on the screen: each element is placed at its pixel position, moved by the
 * tilt (kept inside the screen, elements of one frame pushed apart) and handed to the renderer as a GL position.
 */
class ElementManager {
    private var density = 1f
    private var width = 1
    private var height = 1
    private val positions = WeakHashMap<TouchPointInfo, FloatArray>()
    private val placed = arrayListOf<FloatArray>()

    /** The element's radius in pixels. */
    private fun radius() = RADIUS_DP * density

    fun setDensity(density: Float) {
        this.density = density
    }

    fun setScreenSize(width: Int, height: Int) {
        this.width = width.coerceAtLeast(1)
        this.height = height.coerceAtLeast(1)
    }

    /** Places the element at its pixel position (x, y as it was created; kept when it is placed again) inside the screen. */
    fun loadElement(element: TouchPointInfo) {
        val pos = positions.getOrPut(element) { floatArrayOf(element.x, element.y) }
        clamp(pos)
        toGl(pos, element)
    }

    /** Moves the element by the tilt (gx to the right, gy downwards, in dp). */
    fun updatePosition(gx: Float, gy: Float, element: TouchPointInfo) {
        val pos = positions[element] ?: return
        pos[0] += gx * density
        pos[1] += gy * density
        clamp(pos)
    }

    /** Starts a frame: no element is placed yet. */
    fun reset() {
        placed.clear()
    }

    /** Places the element for this frame apart from those placed before it and writes its GL position. */
    fun bindElement(element: TouchPointInfo) {
        val pos = positions[element] ?: return
        val min = radius() * 2
        for (other in placed) {
            val dx = pos[0] - other[0]
            val dy = pos[1] - other[1]
            val d = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
            if (d < min) {
                // push away along the line between the two (straight up when they lie on one spot)
                val ux = if (d > 0f) dx / d else 0f
                val uy = if (d > 0f) dy / d else -1f
                pos[0] = other[0] + ux * min
                pos[1] = other[1] + uy * min
            }
        }
        clamp(pos)
        placed.add(pos)
        toGl(pos, element)
    }

    private fun clamp(pos: FloatArray) {
        val r = radius().coerceAtMost(Math.min(width, height) / 2f)
        pos[0] = pos[0].coerceIn(r, width - r)
        pos[1] = pos[1].coerceIn(r, height - r)
    }

    /** Pixels to GL: x in [-aspect, aspect] from left to right, y in [-1, 1] from bottom to top. */
    private fun toGl(pos: FloatArray, element: TouchPointInfo) {
        val aspect = width / height.toFloat()
        element.x = (pos[0] / width * 2f - 1f) * aspect
        element.y = 1f - pos[1] / height * 2f
    }

    companion object {
        private const val RADIUS_DP = 24f
    }
}
