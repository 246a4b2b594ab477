package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject

/** Settings of the 4D renderer. */
object SettingsHolder {
    private val settings = SettingsObject()

    /** Milliseconds between two frames (about 60 a second). */
    fun getFrameCost(): Long = 16L

    @JvmStatic
    fun getSettings(): SettingsObject = settings
}
