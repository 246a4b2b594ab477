package com.dalritro.pipi.wallpaper.assorted.theme

import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.Callback2

/** Once the chosen apps' icons are loaded, pins them as shortcuts */
class SelectedIconsCallback(private val selectedApps: List<AppInfoBean>) : Callback2<Int> {
    override fun call(t: Int) {
        ShortcutsManager.enqueueAll(selectedApps)
    }
}
