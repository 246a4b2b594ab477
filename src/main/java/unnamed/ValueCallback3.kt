/*
 * Generic one-method callback that delivers a single value of type T.
 */
package unnamed

interface ValueCallback3<T> {
    fun call(t: T)
}
