package unnamed

import kotlin.math.sqrt

data class HitCircle(
    val id: Int,               // Circle ID
    val x: Int,                // X coordinate
    val y: Int,                // Y coordinate
    val centerX: Float,        // Center x-coordinate
    val centerY: Float,        // Center y-coordinate
    val radius: Float,         // Circle's radius
    var isHit: Boolean = false,  // Whether hit!
    var text: String = ""
) {

    // Method to check if the touch point is inside the circle
    fun isInsideCircle(touchX: Float, touchY: Float): Boolean {
        val distanceX = centerX - touchX
        val distanceY = centerY - touchY
        val distance = sqrt((distanceX * distanceX + distanceY * distanceY).toDouble()).toFloat()
        return distance <= radius
    }
}
