/*
 * Holds one mutable Int type, starting at 0, with data-class equality.
 */
package unnamed

data class TypeHolder(var type: Int = 0)
