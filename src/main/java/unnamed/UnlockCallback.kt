package unnamed

/** Outcome of the detain dialog offering a free unlock by a reward ad. */
interface UnlockCallback {
    fun onUnlock()

    fun onClose()
}
