/*
 * Holds one mutable boolean flag, false until a caller sets it.
 */
package unnamed

data class FlagState(
    var value: Boolean = false
)
