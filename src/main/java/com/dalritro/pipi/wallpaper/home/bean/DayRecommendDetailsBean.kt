/*
 * One day of the daily picks: its day, year and month text, a tag description and its wallpapers.
 * itemType returns type, so multi-type adapters choose the layout from it.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 每日推荐的一天，type 1 为当天
 */
@Keep
class DayRecommendDetailsBean : Serializable, MultiItemEntity {
    var type: Int = 0
    var ddStr: String? = ""
    var yyyyStr: String? = ""
    var mmStr: String? = ""
    var tagDes: String? = ""
    var wallpaperList: ArrayList<WallPaperBean>? = ArrayList()

    override val itemType: Int
        get() = type
}
