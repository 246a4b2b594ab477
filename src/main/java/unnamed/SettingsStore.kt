package unnamed

import com.blankj.utilcode.util.RomUtils

/** Device quirks: MIUI and Flyme need their own call for dark status bar icons. */
object SettingsStore {
    fun needsLightStatusBarFix(): Boolean = RomUtils.isXiaomi() || RomUtils.isMeizu()
}
