package com.dalritro.pipi.wallpaper.vip.helper

/** How the detain dialog shown on back ended. */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
