/*
 * Holds one mutable integer tag, zero by default, with data-class equality and copy.
 */
package unnamed

data class TagHolder3(var tag:Int=0)
