/*
 * Mutable data holder for a single tag string, empty by default.
 */
package unnamed

data class TextHolder2(var tag: String = "")
