package unnamed

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** 某分类下的小组件列表（服务端） */
@Keep
data class WidgetInfoDto(
    val categoryCode: String? = null,
    val widgetList: ArrayList<WidgetInfoBean>? = null
)
