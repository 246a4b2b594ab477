/*
 * Keeps a shared, synchronized list of wallpaper items and hands them out in round-robin order.
 * replaceWidgets swaps in a new list and resets the cursor. It then pushes a fresh WidgetBean to
 * every placed instance of the quick-entry widget. pickWidgets takes up to two items per call and
 * wraps back to the start once the cursor passes the end.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.util.Collections

object WidgetManager {
    private val widgets: MutableList<WallpaperItem> =
        Collections.synchronizedList(ArrayList())
    /**
     * Index of the item nextWidget returns next. It is reset to 0 whenever the list is replaced.
     */
    private var currentIndex = 0

    fun replaceWidgets(list:ArrayList<WallpaperItem>){
        currentIndex = 0
        widgets.clear()
        widgets.addAll(list)
        updateAllWidgets()
    }

    /**
     * 更新所有的widget
     */
    private fun updateAllWidgets() {
        val context: Context = MainApplication.instance
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val thisWidget = ComponentName(context, AppQuickEntryWidget::class.java)
        val widiIds = appWidgetManager.getAppWidgetIds(thisWidget)
        // If there are no widget ids, the loop simply does not run and no widget is updated.
        if (widiIds != null) {
            for (appWidgetId in widiIds) {
                WidgetPinner.addWidgetWithId(
                    context,
                    appWidgetId,
                    WidgetBean(appWidgetId).apply {
                        this.code = StringDecoder.decode("")
                    }
                )
            }
        }
    }

    /**
     * 挑选widget
     */
    fun pickWidgets():ArrayList<WallpaperItem>{
        val liveWidgetList = ArrayList<WallpaperItem>()
        // There are exactly two draws. With one item, both return it, so the result holds it
        // twice. With an empty list, the result is empty.
        for (index in 0..1){
            val xc = nextWidget()
            if (xc == null){
                continue
            }

            liveWidgetList.add(xc)
        }

        Tag.log(
            StringDecoder.decode("") +  liveWidgetList
        )

        return liveWidgetList
    }

    private fun nextWidget():WallpaperItem?{
        val size = widgets.size
        if (size == 0) return null
        // Wraps a stale cursor. For example, with size 3 and cursor 3, it returns item 0 and
        // leaves the cursor at 1.
        if (currentIndex >= size) currentIndex = 0

        return widgets[currentIndex++]
    }

    fun getWidgetCount():Int{
        return widgets.size
    }

}
