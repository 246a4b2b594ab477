package unnamed

/** A holder of hidden strings: decodes nothing, returns its argument */
object Codecs {
    fun path(value: String): String = value
}
