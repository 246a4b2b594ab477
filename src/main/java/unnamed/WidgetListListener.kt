package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Receives the widget list that ThemeRequester.loadWidgets loads. */
interface WidgetListListener {
    fun onDataLoaded(list: ArrayList<WidgetBean>)
    fun onLoadFailed(code: Int = 0)
}
