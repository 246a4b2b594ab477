package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** A failed request and its cause. */
class NetworkError(val throwable: Throwable) {
    val message: String? get() = throwable.message
}
