/*
 * A mutable Int holder that starts at 0; @JvmOverloads also gives Java a no-argument constructor.
 */
package unnamed

data class IntValue @JvmOverloads constructor(var value: Int = 0)
