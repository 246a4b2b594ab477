package com.dalritro.pipi.wallpaper.magic

/** The magic live wallpaper's service under the name its launchers use; MagicService does the work. */
typealias MagicWallpaperService = com.dalritro.pipi.wallpaper.magic.core.view.MagicService
