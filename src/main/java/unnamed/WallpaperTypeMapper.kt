/*
 * Maps a set-success scene code to the wallpaper type used for counting.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

/** 设置成功场景 -> 计数所用的壁纸类型 */
object WallpaperTypeMapper {
    fun fromCode(code: Int): WallpaperEnumType =
        when (SetSuccessScene.values().firstOrNull { it.code == code }) {
            SetSuccessScene.DESKTOP_THEME -> WallpaperEnumType.ThemeWallpaper
            SetSuccessScene.CHARGE_ANIM -> WallpaperEnumType.ChargeWallpaper
            SetSuccessScene.DECORATE_WALLPAPER -> WallpaperEnumType.DecorateWallpaper
            else -> WallpaperEnumType.VideoWallpaper
        }
}
