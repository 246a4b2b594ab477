package com.dalritro.pipi.wallpaper.textlock.widget

/** Colour style of the lock cells: the lock screen itself, or the set-up/reset screens. */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
