/*
 * Mutable data class holding one tag string, compared by value.
 */
package unnamed

data class TagHolder4(
    var tag: String = ""
)
