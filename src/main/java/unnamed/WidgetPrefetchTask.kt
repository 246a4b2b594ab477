package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Stores a widget made on the detail page (add mode) as a new row and reports it as action 0 */
class WidgetPrefetchTask(private val widget: WidgetConfigEntity, private val manager: WidgetManager2) :
    ThreadUtils.SimpleTask<WidgetConfigEntity>() {

    override fun doInBackground(): WidgetConfigEntity {
        val dao = AppWidgetDatabase.instance.configDao()
        val id = dao.insert(widget).toInt()
        return dao.findById(id) ?: widget.also { it.id = id }
    }

    override fun onSuccess(result: WidgetConfigEntity) {
        manager.widgetCallback?.onWidgetAction(result, 0)
    }
}
