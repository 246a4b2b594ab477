package com.dalritro.pipi.wallpaper.base.ad

/** The kind of an ad position: feed/banner, full-screen (splash, full-screen video), interstitial, reward video. */
enum class AdType {
    FLOW, FULL, INSERT, MOTIVATIONAL
}
