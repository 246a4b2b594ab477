/*
 * Adapter for a shortcut widget that picks a default layout from the config's category. It makes
 * the whole widget open the app-widget selection activity for this widget id and category. It
 * passes false as the third base-class argument and hands the built views to updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class ShortcutWidgetProvider(widgetId: Int, mData: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetId, mData,false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetRecord,
        mData: WidgetConfigEntity
    ) {
        // A category that matches none of the listed strings falls back to the 2x2 default layout.
        val layoutId = when (mData.category) {

            TextCodec.decode("") -> R.layout.new_widget_default_4_2
            TextCodec.decode("") -> R.layout.new_widget_default_4_4
            TextCodec.decode("") -> R.layout.new_widget_default_4_6

            TextCodec.decode("") -> R.layout.new_widget_default_2_1
            TextCodec.decode("") -> R.layout.new_widget_default_1_2
            else -> R.layout.new_widget_default_2_2
        }

        val rXml = createRemoteViews(context, layoutId)
        rXml.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                AppWidgetSelectAct.buildIntent(context,appWidgetId,mData.category),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        updateWidget(context, rXml)
    }

}
