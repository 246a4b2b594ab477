/*
 * Builds a Kotlin Pair from a key and a value, callable statically from Java.
 */
package unnamed

/** 键值对 */
object KeyValue {
    @JvmStatic
    fun <K, V> of(key: K, value: V): Pair<K, V> = key to value
}
