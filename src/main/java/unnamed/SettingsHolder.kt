package unnamed

/** Settings of the 4D renderer. */
object SettingsHolder {
    /** Milliseconds between two frames (about 60 a second). */
    fun getFrameCost(): Long = 16L
}
