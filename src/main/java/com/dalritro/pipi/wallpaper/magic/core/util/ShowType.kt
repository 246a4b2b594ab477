package com.dalritro.pipi.wallpaper.magic.core.util

/** Where a live wallpaper's data is used: the preview screen or the wallpaper that is set. */
enum class ShowType {
    preview,
    setUp
}
