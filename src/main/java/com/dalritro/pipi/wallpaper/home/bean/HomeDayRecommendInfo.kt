/*
 * Holds a day label, recommendation text and a renew flag for the home page.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * 首页每日推荐实体类
 */
@Keep
class HomeDayRecommendInfo {
    var dayStr: String = ""
    var recommendDoc: String= ""
    var renew: Boolean = false
}
