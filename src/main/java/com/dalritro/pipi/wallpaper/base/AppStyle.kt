package com.dalritro.pipi.wallpaper.base

/** Whether the nature skin is on. */
enum class AppStyle { NATURAL_MODE, NO_NATURAL_MODE }
