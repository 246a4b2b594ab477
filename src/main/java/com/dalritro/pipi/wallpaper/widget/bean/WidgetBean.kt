package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.JpushCustomBean

/**
 * 旧版桌面小部件（BaseAppWidget 体系）的数据：服务端下发的组件与桌面上的组件 id
 */
@Keep
data class WidgetBean(
    var appWidgetId: Int = 0,
    var code: String? = null,
    var name: String? = null,
    var previewUrl: String? = null,
    var coverUrl: String? = null,
    var textColor: String? = null,
    var colNum: Int = 2,
    var rowNum: Int = 2,
    var customBean: JpushCustomBean? = null
)
