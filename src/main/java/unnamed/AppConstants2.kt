/*
 * Holds one compile-time string constant that is inlined at each use.
 */
package unnamed

object AppConstants2 {
    const val label: String = ""
}
