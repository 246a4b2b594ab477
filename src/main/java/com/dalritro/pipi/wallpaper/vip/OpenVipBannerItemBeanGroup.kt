package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

/** The server's VIP page banners. */
@Keep
data class OpenVipBannerItemBeanGroup(var lamps: ArrayList<OpenVipBannerItemBean>? = null)
