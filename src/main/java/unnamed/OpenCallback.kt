package unnamed

/** The user chose to open (auto-renewal) in a dialog. */
interface OpenCallback {
    fun onOpen()
}
