package com.dalritro.pipi.wallpaper.base.bean

/** What a payable bean is; code is stored with unlocks. */
enum class BeanType(val code: Int) {
    NONE(-1), WALLPAPER_DYNAMIC(0), WALLPAPER_STATIC(1), THEME(2)
}
