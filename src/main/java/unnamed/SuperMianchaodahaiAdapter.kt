/*
 * Draws the super widget by inflating an ordinary layout, writing the days left in the year into
 * it, rendering that view to a bitmap at the widget's size and setting the bitmap into the
 * widget's RemoteViews. The context from the latest onUpdate is kept so that a device-status event
 * on the main thread can redraw later.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.lemon.nmbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级小组件“面朝大海”（4x6）：今年剩余天数，点击打开添加小组件
 */
class SuperMianchaodahaiAdapter(appWidgetId: Int, config: WidgetConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    private var context: Context? = null

    override fun onUpdate(context: Context, manager: AppWidgetManager, data: WidgetRecord, config: WidgetConfigEntity) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val context = context ?: return
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
        contentView.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getDaysLeftInYear().toString()
        val views = createRemoteViews(context, R.layout.layout_super_widget_mianchaodahai_46_1)
        val size = WidgetUtils.getWidgetSizeFor(context, config)
        views.setImageViewBitmap(R.id.ivBg, WidgetUtils.drawViewToBitmap(contentView, size[0], size[1]))
        // Request code appWidgetId + 1000 keeps each widget's tap intent apart, so widget 7 uses
        // 1007; FLAG_UPDATE_CURRENT replaces an existing one with the same code.
        views.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(context, appWidgetId + 1000, WidgetUtils.createWidgetPinIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Redraws only when the event lists at least one change; before the first onUpdate,
        // refreshWidget returns at once.
        if (event.changes.isNotEmpty()) refreshWidget()
    }
}
