/*
 * Holds one touch point's position, fixed id and target. The target can only be set through
 * updateTarget.
 */
package unnamed

class TouchPointInfo {
    var x: Float
    var y: Float
    val id: Int
    /**
     * Null until updateTarget is called.
     */
    var target: TouchTarget? = null
        private set

    constructor(x: Float, y: Float, id: Int) {
        this.x = x
        this.y = y
        this.id = id
    }

    fun updateTarget(target: TouchTarget) {
        this.target = target
    }
}
