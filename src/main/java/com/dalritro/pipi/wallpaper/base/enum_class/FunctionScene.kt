package com.dalritro.pipi.wallpaper.base.enum_class

/** The function a user is using when a permission or unlock is asked for. */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(1)
}
