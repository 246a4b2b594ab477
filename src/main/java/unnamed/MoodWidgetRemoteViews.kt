/*
 * Builds a widget from layout_rv_mood_widget. Its content and click hooks are empty, so only the
 * layout and the fixed refresh interval and width and height values take effect.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class MoodWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews() = RemoteViews(context.packageName, R.layout.layout_rv_mood_widget)

    override fun updateRemoteViewsContent() {

    }

    override fun onWidgetClick() {

    }

    override fun getRefreshInterval(): Int = 2

    override fun getMinWidth(): Int = 4

    override fun getMinHeight(): Int = daySeconds

}
