package unnamed

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
object r32 {
    @JvmStatic
    fun 想想想想畅转转玩玩转(encoded: String): String = encoded
}
