/*
 * Builds the gossip widget layout, makes its root launch the pin intent, and wraps it in an
 * animation container before handing it to the widget host.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R

class GossipWidgetProvider constructor(
    appWidgetId: Int, config: WidgetConfigEntity
) : AbstractWidget(appWidgetId, config = config, eventBusEnabled = false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        mRecord: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        var views = createRemoteViews(
            context, R.layout.layout_super_widget_gossip_46_1
        )
        //设置小部件点击事件
        WidgetUtils.setClickIntent(
            views, context, R.id.rootView, minuteSeconds + 1000, WidgetUtils.createWidgetPinIntent()
        )

        // 包装到动画容器
        val animContainer = createRemoteViews(context, R.layout.layout_widget_anim_container_46)
        // Emptying the container first leaves exactly one child after each update.
        animContainer.removeAllViews(R.id.flAnimationContainer)
        animContainer.addView(R.id.flAnimationContainer, views)
        // minuteSeconds is used here as the widget id, and minuteSeconds plus 1000 as the click
        // intent's request code.
        appWidgetManager.updateAppWidget(minuteSeconds, animContainer)
    }
}
