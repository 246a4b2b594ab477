/*
 * Holds three strings produced by TextCodec.decode, exposed to Java callers as static fields
 * through @JvmField.
 */
package unnamed

internal object StringKeys2 {
    @JvmField
    val keyOne = TextCodec.decode("")
    @JvmField
    val keyTwo = TextCodec.decode("")
    @JvmField
    val keyThree = TextCodec.decode("")
}
