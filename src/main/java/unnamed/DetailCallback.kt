package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto

/** The widget list of a category from the server */
interface DetailCallback {
    fun onWidgetListLoaded(dto: WidgetListDto)
}
