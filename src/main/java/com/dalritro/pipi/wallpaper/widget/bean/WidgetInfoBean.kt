/*
 * Holds one widget as the server lists or details it, and converts it into local forms.
 * toMyAppWidgetPo builds the database config and turns null strings into empty ones; toWidgetBean
 * builds the list item, with wide and height as the column and row counts. itemType lets it act as
 * a multi-item list entry, and it is exec info keyed by the widget code. isSuperWidget and
 * isAirpods compare widgetCode against the codes of WidgetType and AirpodsStyleEnum on every read.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.ExecInfo
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import unnamed.WidgetConfigEntity

/**
 * 新版小组件的服务端信息（列表、详情）
 */
@Keep
data class WidgetInfoBean(
    var widgetCode: String? = null,
    var widgetName: String? = null,
    var widgetCategory: String? = null,
    var widgetThumbUrl: String? = null,
    var widgetBackgroundUrl: String? = null,
    var vipStatus: Int = 0,
    var label: String? = null,
    var wide: Int = 2,
    var height: Int = 2,
    var subWidgets: List<WidgetInfoBean>? = null,
    var isDesktopIsland: Boolean = false,
    override var itemType: Int = 0
) : MultiItemEntity, ExecInfo {

    /**
     * A missing widget code becomes an empty id, so all beans without a code share the same id.
     */
    override val execId: String
        get() = widgetCode ?: ""
    /**
     * The VIP status passes through unchanged and defaults to 0.
     */
    override val execVipFeatures: Int
        get() = vipStatus

    /** 超级组件（4x6） */
    val isSuperWidget: Boolean
        get() = WidgetType.values().any { it.code == widgetCode && it.name.startsWith("Super_") }

    /** AirPods 弹窗组件 */
    val isAirpods: Boolean
        get() = AirpodsStyleEnum.values().any { it.widgetCode == widgetCode }

    /** 转为保存到数据库的组件配置 */
    fun toMyAppWidgetPo(): WidgetConfigEntity = WidgetConfigEntity(
        code = widgetCode ?: "",
        name = widgetName ?: "",
        category = widgetCategory ?: "",
        vipStatus = vipStatus
    )

    /** 转为小组件列表项 */
    fun toWidgetBean(): WidgetBean = WidgetBean(
        code = widgetCode,
        name = widgetName,
        previewUrl = widgetThumbUrl,
        coverUrl = widgetBackgroundUrl,
        colNum = wide,
        rowNum = height
    )
}
