package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** State of a request, observed by the loading dialog and the page views. */
enum class NetworkState { LOADING, SUCCESS, ERROR }
