package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.Serializable

/** A theme: its wallpapers (static and dynamic), app icons, widgets, carousel images and author. */
@Keep
class ThemeBean : BaseBean(), MultiItemEntity, Serializable {
    // 0: a theme, 1: an ad row of the theme list
    override var itemType: Int = 0
    var id: Int = 0
    var themeTitle: String? = ""
    var coverImg: String? = ""
    var usedCountStr: String? = ""
    var vipFeatures: Int = 0
    var author: Author? = null
    var carousels: ArrayList<PreImgBean>? = null
    var wps: ArrayList<ThemeWallpaperBean>? = null
    var dynamicWps: ArrayList<ThemeWallpaperBean>? = null
    var apps: ArrayList<AppInfoBean>? = null
    var widgets: ArrayList<WidgetBean>? = null

    init {
        beanType = BeanType.THEME
    }

    override val execId: String
        get() = id.toString()

    override val execVipFeatures: Int
        get() = vipFeatures
}
