package com.dalritro.pipi.wallpaper.base.ad

/** Where an AdSlot2 stands: set up, loaded or failed to load, shown or failed to show, closed, finished. */
enum class AdStateEnum {
    INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, CLOSE, FINISH
}
