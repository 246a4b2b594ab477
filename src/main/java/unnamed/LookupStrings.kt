/*
 * Holds 42 strings as read-only fields of a singleton object, each produced by one
 * TextCodec.decode call. Kotlin initializes the object once, on first access, so all 42 decodes
 * run together at that moment and later reads only return the stored values.
 */
package unnamed

/**
 * 解码后的字符串常量
 */
object LookupStrings {
    @JvmField
    val constant01: String = TextCodec.decode("")
    @JvmField
    val constant02: String = TextCodec.decode("")
    @JvmField
    val constant03: String = TextCodec.decode("")
    @JvmField
    val constant04: String = TextCodec.decode("")
    @JvmField
    val constant05: String = TextCodec.decode("")
    @JvmField
    val constant06: String = TextCodec.decode("")
    @JvmField
    val constant07: String = TextCodec.decode("")
    @JvmField
    val constant08: String = TextCodec.decode("")
    @JvmField
    val constant09: String = TextCodec.decode("")
    @JvmField
    val constant10: String = TextCodec.decode("")
    @JvmField
    val constant11: String = TextCodec.decode("")
    @JvmField
    val constant12: String = TextCodec.decode("")
    @JvmField
    val constant13: String = TextCodec.decode("")
    @JvmField
    val constant14: String = TextCodec.decode("")
    /**
     * Fields are named only by number, so callers depend on the number alone; swapping the decode
     * arguments between two fields changes what every caller of either field receives.
     */
    @JvmField
    val constant15: String = TextCodec.decode("")
    @JvmField
    val constant16: String = TextCodec.decode("")
    @JvmField
    val constant17: String = TextCodec.decode("")
    @JvmField
    val constant18: String = TextCodec.decode("")
    @JvmField
    val constant19: String = TextCodec.decode("")
    @JvmField
    val constant20: String = TextCodec.decode("")
    @JvmField
    val constant21: String = TextCodec.decode("")
    @JvmField
    val constant22: String = TextCodec.decode("")
    @JvmField
    val constant23: String = TextCodec.decode("")
    @JvmField
    val constant24: String = TextCodec.decode("")
    @JvmField
    val constant25: String = TextCodec.decode("")
    @JvmField
    val constant26: String = TextCodec.decode("")
    @JvmField
    val constant27: String = TextCodec.decode("")
    @JvmField
    val constant28: String = TextCodec.decode("")
    @JvmField
    val constant29: String = TextCodec.decode("")
    @JvmField
    val constant30: String = TextCodec.decode("")
    @JvmField
    val constant31: String = TextCodec.decode("")
    @JvmField
    val constant32: String = TextCodec.decode("")
    @JvmField
    val constant33: String = TextCodec.decode("")
    @JvmField
    val constant34: String = TextCodec.decode("")
    @JvmField
    val constant35: String = TextCodec.decode("")
    @JvmField
    val constant36: String = TextCodec.decode("")
    @JvmField
    val constant37: String = TextCodec.decode("")
    @JvmField
    val constant38: String = TextCodec.decode("")
    @JvmField
    val constant39: String = TextCodec.decode("")
    @JvmField
    val constant40: String = TextCodec.decode("")
    @JvmField
    val constant41: String = TextCodec.decode("")
    /**
     * Last of the 42 fields; fields run their initializers in declaration order when the object is
     * first used.
     */
    @JvmField
    val constant42: String = TextCodec.decode("")
}
