/*
 * Mutable holder for one tag string, empty by default.
 */
package unnamed

data class TagHolder5(var tag: String = "")
