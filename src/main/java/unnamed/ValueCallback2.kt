/*
 * Callback for one integer; callers may omit it and pass 0.
 */
package unnamed

interface ValueCallback2 {
    fun onValue(i: Int = 0)
}
