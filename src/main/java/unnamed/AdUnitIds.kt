/*
 * Holds nineteen ad unit ids as compile-time string constants, so each is inlined wherever it is
 * referenced.
 */
package unnamed

/**
 * The numeric suffix of each name does not follow the order of the values, so look up an id by its
 * constant name, not by position.
 */
object AdUnitIds {
    const val adUnitId01: String = "1010191"
    const val adUnitId02: String = "1010176"
    const val adUnitId03: String = "1010174"
    const val adUnitId04: String = "1010178"
    const val adUnitId05: String = "1010184"
    const val adUnitId06: String = "1010187"
    const val adUnitId07: String = "1010181"
    const val adUnitId08: String = "1010183"
    const val adUnitId09: String = "1010162"
    const val adUnitId10: String = "1010189"
    const val adUnitId11: String = "1010179"
    const val adUnitId12: String = "1010177"
    const val adUnitId13: String = "1010161"
    const val adUnitId14: String = "1010188"
    const val adUnitId15: String = "1010186"
    const val adUnitId16: String = "1010185"
    const val adUnitId17: String = "1010175"
    const val adUnitId18: String = "1010190"
    const val adUnitId19: String = "1010182"
}
