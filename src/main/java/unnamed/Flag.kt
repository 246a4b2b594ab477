/*
 * Mutable holder for one boolean that starts out true.
 */
package unnamed

data class Flag(var isChange: Boolean = true)
