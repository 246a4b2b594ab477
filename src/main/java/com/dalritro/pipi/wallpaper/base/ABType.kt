package com.dalritro.pipi.wallpaper.base

/** The A/B experiments the app reads. */
enum class ABType(val code: Int) { CHECK_IS_AGREE_PROXY(1) }
