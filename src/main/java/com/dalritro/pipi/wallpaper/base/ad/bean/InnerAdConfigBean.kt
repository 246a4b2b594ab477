package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/**
 * The server's in-app ad configuration (AdManager.adConfig). A field the server leaves out keeps the value the
 * callers fall back to when there is no configuration at all.
 */
@Keep
data class InnerAdConfigBean(
    var newUserVipPopCount: Int = 3,
    var oldUserVipPopCount: Int = 1,
    var alipayRemainTime: Int = 3,
    var wallpaperDetailSlideInterval: Int = Int.MAX_VALUE,
    var closedInsetScreensProbability: Int = 30,
    var assortedVideoId: Int = 0,
    // the assorted page's theme id from the ad config (0 = none, like assortedVideoId)
    var assortedThemeId: Int = 0,
    var adUnlockVipContent: Int = 3,
    var customerSwitch: Int = 0,
    var slideInterval: Int = 7,
    var showInterval: Int = 3,
    var specialUserActiveDuration: Int? = null,
    var userActiveDuration: Int? = null,
    var specialMainActivtyAdInterval: Int? = null,
    var mainActivtyAdInterval: Int? = null,
    var queryIndexShowProbability: Int = 50,
    var showNewUserGift: Int = 1
)
