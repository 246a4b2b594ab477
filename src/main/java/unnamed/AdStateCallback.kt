package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum

/** Told when an ad shown through AdManager2 changes state. */
interface AdStateCallback {
    fun onStateChanged(adState: AdStateEnum)
}
