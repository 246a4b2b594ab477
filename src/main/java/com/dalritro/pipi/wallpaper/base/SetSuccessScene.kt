package com.dalritro.pipi.wallpaper.base

/** What was just set, for the after-set dialogs and the set counters. */
enum class SetSuccessScene(val code: Int) {
    STATIC_WALLPAPER(0), DYNAMIC_WALLPAPER(1), MULTICLASS_WALLPAPER(2), WALLPAPER_3D(3), GRAVITY_WALLPAPER(4),
    TEXT_LOCK(5), CHARGE_ANIM(6), DECORATE_WALLPAPER(7), TOUCH_WALLPAPER(8), TRANSPARENT_WALLPAPER(9),
    MAGIC_WALLPAPER(10), DESKTOP_THEME(11), COUPING_WALLPAPER(12);

    val info: String get() = name.lowercase()
}
