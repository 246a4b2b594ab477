package unnamed

/** A dialog's two ways out: confirmed or closed. */
interface DialogCallback<T> {
    fun onConfirm() {}
    fun close() {}
}
