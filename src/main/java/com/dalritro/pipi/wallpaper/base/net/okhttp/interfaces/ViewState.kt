package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/** What a page shows for its request: loading, the content, or the error view. */
enum class ViewState { LOADING, NORMAL, ERROR }
