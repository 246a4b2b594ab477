package com.dalritro.pipi.wallpaper.base

/** Wallpaper kinds counted separately when set. */
enum class WallpaperEnumType(val typeName: String) {
    AllWallpaper("all"), VideoWallpaper("video"), ThemeWallpaper("theme"), ChargeWallpaper("charge"), DecorateWallpaper("decorate")
}
