/*
 * Holds one mutable Int tag, starting at 0, with data-class equality.
 */
package unnamed

data class TagHolder2(var tag: Int = 0)
