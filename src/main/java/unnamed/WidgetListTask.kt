package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Reads the saved widgets of one size category from the database and hands them to the manager's list callback */
open class WidgetListTask(private val category: String, private val manager: WidgetManager2) :
    ThreadUtils.SimpleTask<ArrayList<WidgetConfigEntity>>() {

    override fun doInBackground(): ArrayList<WidgetConfigEntity> =
        ArrayList(AppWidgetDatabase.instance.configDao().findByCategory(category))

    override fun onSuccess(result: ArrayList<WidgetConfigEntity>) {
        manager.listCallback?.showWidgets(result)
    }
}
