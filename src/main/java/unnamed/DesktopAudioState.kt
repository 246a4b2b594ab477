/*
 * Holds one audio bean with its mutable download and playback state.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

class DesktopAudioState(
    val bean: DesktopAudioBean,
    var downloading: Boolean = false,
    var playing: Boolean = false,
    var downloadProgress: Int = 0
)
