package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** What the widget detail page hears from WidgetManager2 */
interface WidgetCallback {
    fun onWidgetListLoaded(list: List<WidgetInfoBean>)

    fun onWidgetLoaded(config: WidgetConfigEntity)

    /** Loading ended without a widget ([code] < 0: the request failed) */
    fun onPreviewDone(code: Int)

    fun onWidgetAction(config: WidgetConfigEntity, action: Int)

    /** The reward ad for [action] is done: carry the action out */
    fun onActionSelected(action: Int)
}
