/*
 * Groups a list of widget categories and a list of widget infos; both are nullable and default to
 * empty lists.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.WidgetCategoryDto
import unnamed.WidgetInfoDto

@Keep
data class WidgetListDto(
    //小组件分类列表
    val widgetCategoryList: List<WidgetCategoryDto>? = emptyList(),
    //小组件列表
    val widgetInfoList: List<WidgetInfoDto>? = emptyList()
)
