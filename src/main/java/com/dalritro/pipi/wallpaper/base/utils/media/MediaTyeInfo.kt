package com.dalritro.pipi.wallpaper.base.utils.media

/** What is saved to the gallery. */
enum class MediaTyeInfo { IMAGE, VIDEO }
