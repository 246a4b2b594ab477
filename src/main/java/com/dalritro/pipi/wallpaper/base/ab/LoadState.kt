package com.dalritro.pipi.wallpaper.base.ab

/** Loading state of a config that is fetched once. */
enum class LoadState { DEFAULT, LOADING, LOADED }
