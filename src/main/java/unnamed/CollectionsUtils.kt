/*
 * createMap keeps the pairs' order; for a repeated key the last value wins.
 */
package unnamed

object CollectionsUtils {
    @JvmStatic
    fun <K, V> createMap(vararg entries: Pair<K, V>): Map<K, V> = linkedMapOf(*entries)
}
