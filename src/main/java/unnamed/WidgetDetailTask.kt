package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Reads the stored state of a saved widget by its id and hands it to the detail page; a widget no longer stored ends the load */
class WidgetDetailTask(private val widget: WidgetConfigEntity, private val manager: WidgetManager2) :
    ThreadUtils.SimpleTask<WidgetConfigEntity?>() {

    override fun doInBackground(): WidgetConfigEntity? =
        AppWidgetDatabase.instance.configDao().findActiveById(widget.id)

    override fun onSuccess(result: WidgetConfigEntity?) {
        if (result == null) manager.widgetCallback?.onPreviewDone(0)
        else manager.widgetCallback?.onWidgetLoaded(result)
    }
}
