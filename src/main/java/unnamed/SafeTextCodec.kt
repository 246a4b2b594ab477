/*
 * Wraps TextCodec calls so any exception yields a fallback instead of propagating, and convertText
 * reformats text via SizeFormatter parsing.
 */
package unnamed

fun decodeOrDefault(str: String, default: String? = null): String {
    return try {
        TextCodec.decode(str)
    } catch (e: Exception) {
        // A null default returns the input unchanged.
        default ?: str
    }
}

fun encodeOrDefault(str: String, default: String? = null): String {
    return try {
        TextCodec.encode(str)
    } catch (e: Exception) {
        default ?: str
    }
}

fun convertText(str: String): String {
    return SizeFormatter.formatSize(
        SizeFormatter.parse(str)
    )
}
