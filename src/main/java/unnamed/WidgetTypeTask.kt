package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Saves the edited config of a stored widget and reports it back with [type] (0 add to desktop, 1 save) */
class WidgetTypeTask(
    private val widget: WidgetConfigEntity,
    private val manager: WidgetManager2,
    private val type: Int
) : ThreadUtils.SimpleTask<WidgetConfigEntity>() {

    override fun doInBackground(): WidgetConfigEntity {
        val dao = AppWidgetDatabase.instance.configDao()
        if (dao.findById(widget.id) == null) {
            widget.id = dao.insert(widget).toInt()
        } else {
            dao.updateConfig(widget.id, widget.config)
        }
        return widget
    }

    override fun onSuccess(result: WidgetConfigEntity) {
        manager.widgetCallback?.onWidgetAction(result, type)
    }
}
