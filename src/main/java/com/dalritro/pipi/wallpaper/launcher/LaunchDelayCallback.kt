package com.dalritro.pipi.wallpaper.launcher

/** Called once the SDK has finished its start-up, so the launch chain can go on. */
abstract class LaunchDelayCallback {
    abstract fun call()
}
