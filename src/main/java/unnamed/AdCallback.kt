package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** What a widget detail page hears from its loaders: the widget's info, a failed load, a widget added or to add. */
interface AdCallback {
    fun showWidgetInfo(bean: WidgetInfoBean)

    fun onLoadFailed(code: Int)

    fun onWidgetAdded(widgetType: Int)

    fun addWidget(widgetConfig: WidgetConfigEntity)
}
