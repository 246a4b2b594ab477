/*
 * Wraps one mutable string, which starts empty unless given.
 */
package unnamed

data class TextHolder(
    var text: String = ""
)
