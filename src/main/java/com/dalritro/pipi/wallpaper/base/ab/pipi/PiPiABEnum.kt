package com.dalritro.pipi.wallpaper.base.ab.pipi

/** The A/B codes asked from the server; All asks for every experiment. */
enum class PiPiABEnum(private val code: String) {
    All("all");

    fun getCode(): String = code
}
