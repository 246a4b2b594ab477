package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** The server's in-app ad configuration, kept by AdManager as it comes. */
@Keep
class InnerAdConfigBean
