package com.dalritro.pipi.wallpaper.desktop.enum_class

/** What the desktop island shows: the date, or the charge state while power is connected. */
enum class DesktopIslandType {
    DATE,
    CHARGE
}
