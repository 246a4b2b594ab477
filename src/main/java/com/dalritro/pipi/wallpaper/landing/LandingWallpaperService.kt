package com.dalritro.pipi.wallpaper.landing

/** The landing live wallpaper's service under the name its launchers use; LandingService does the work. */
typealias LandingWallpaperService = com.dalritro.pipi.wallpaper.landing.core.view.LandingService
