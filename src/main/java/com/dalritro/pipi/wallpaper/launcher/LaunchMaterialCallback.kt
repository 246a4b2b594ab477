package com.dalritro.pipi.wallpaper.launcher

import unnamed.WallpaperPlaylist

/** After the new user's source material is loaded: go on with the ringtone config. */
class LaunchMaterialCallback(private val presenter: LauncherPresenter) : WallpaperPlaylist.FinishCallback {
    override fun onFinish() {
        presenter.sendMessage(LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO)
    }
}
