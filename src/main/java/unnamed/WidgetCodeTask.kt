package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Deletes a saved widget (marks its row used) and hands the remaining widgets of [category] to the list callback */
class WidgetCodeTask(
    private val widget: WidgetConfigEntity,
    private val category: String,
    private val manager: WidgetManager2
) : ThreadUtils.SimpleTask<ArrayList<WidgetConfigEntity>>() {

    override fun doInBackground(): ArrayList<WidgetConfigEntity> {
        val dao = AppWidgetDatabase.instance.configDao()
        dao.markUsed(widget.id)
        return ArrayList(dao.findByCategory(category))
    }

    override fun onSuccess(result: ArrayList<WidgetConfigEntity>) {
        manager.listCallback?.showWidgets(result)
    }
}
