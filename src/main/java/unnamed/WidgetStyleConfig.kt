package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum

/**
 * 桌面小组件样式配置类
 */
data class WidgetStyleConfig(
    val widgetInfo: WidgetInfoBean,
    val style: AirpodsStyleEnum
)
