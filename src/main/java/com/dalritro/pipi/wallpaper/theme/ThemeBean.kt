package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.io.Serializable

/** A theme: its wallpapers (static and dynamic), app icons, widgets, carousel images and author. */
@Keep
class ThemeBean : BaseBean(), Serializable {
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

    override val execId: String
        get() = id.toString()

    override val execVipFeatures: Int
        get() = vipFeatures
}
