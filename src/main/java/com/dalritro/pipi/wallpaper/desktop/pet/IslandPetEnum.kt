package com.dalritro.pipi.wallpaper.desktop.pet

/** Pets the desktop island can show, found by the widget code the server gives; Null is no pet. */
enum class IslandPetEnum(
    val petId: String,
    val widgetCode: String,
    val petIconId: Int,
    val lottieFileName: String,
    val lottieImageAssets: String
) {
    Null("", "", 0, "", "")
}
