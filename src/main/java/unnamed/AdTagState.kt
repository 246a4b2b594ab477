/*
 * Mutable data holder pairing a tag string with an integer ad status.
 */
package unnamed

data class AdTagState(
    var tag: String = "",
    var adStatus: Int = 0
)
