package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** 小组件详情（服务端）：该组件及同系列的组件 */
@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = null
)
