package com.dalritro.pipi.wallpaper.textlock.widget

/** What the lock view is doing: typing the cell texts, drawing a new pattern, unlocking, or closed. */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
