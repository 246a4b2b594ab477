package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer

/** An observer of a request's live data (state, progress). */
interface NetworkObserver<T> : Observer<T>
