package com.dalritro.pipi.wallpaper.base

/** Earning mode: ads (IAA) or purchases (IAP). */
enum class AppMode { IAA, IAP }
