package unnamed

/** Hands one value back to the caller. */
fun interface Callback2<T> {
    fun call(t: T)
}
