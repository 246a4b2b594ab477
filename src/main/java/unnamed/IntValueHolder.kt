/*
 * Holds an Int, 0 by default, whose value can be changed in place.
 */
package unnamed

data class IntValueHolder(var value: Int = 0)
