package com.dalritro.pipi.wallpaper.assorted.theme

import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.Callback2

/** Once the chosen apps' icons are loaded or have failed, pins those whose icon loaded as shortcuts */
class SelectedIconsCallback(private val selectedApps: List<AppInfoBean>) : Callback2<Int> {
    override fun call(t: Int) {
        ShortcutsManager.enqueueAll(selectedApps.filter { it.icon != null })
    }
}
