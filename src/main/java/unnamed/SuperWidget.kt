/*
 * Shows the number of days left in the year as a widget. A fixed view is inflated, given the
 * count, drawn to a bitmap sized for this widget's config, and set as the background image of the
 * remote layout. A click on the root view starts the activity intent from
 * WidgetUtils.createWidgetPinIntent. It redraws on onUpdate and on matching device-status events
 * once a context is stored.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
超级小组件
*/
class SuperWidget(appWidgetId: Int, config: WidgetConfigEntity) : AbstractWidget(appWidgetId, config) {

    private var context: Context? = null

    // 刷新小组件
    private fun refreshWidget() {
        context?.let { context ->
            val view = LayoutInflater.from(context).inflate(
                com.lemon.nmbz.R.layout.view_super_widget_yangyangyang_46_1,
                null
            )

            view.findViewById<TextView>(com.lemon.nmbz.R.id.tvLeftDay).text =
                MyAppWidgetHelper.getDaysLeftInYear().toString()

            val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_yangyangyang_46_1)

            // The first two entries are passed to drawViewToBitmap as the bitmap's size.
            val wh = WidgetUtils.getWidgetSizeFor(context, config)

            val bitmap = WidgetUtils.drawViewToBitmap(
                view, wh[0], wh[1]
            )

            remoteViews.setImageViewBitmap(com.lemon.nmbz.R.id.ivBg, bitmap)

            // The request code is minuteSeconds plus 1000, so it differs from a PendingIntent
            // built with minuteSeconds itself; FLAG_UPDATE_CURRENT keeps a matching one and
            // replaces its extras.
            remoteViews.setOnClickPendingIntent(
                com.lemon.nmbz.R.id.rootView, PendingIntent.getActivity(
                    context,
                    minuteSeconds + 1000,
                    WidgetUtils.createWidgetPinIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, remoteViews)

        }
    }

    // 设备状态变化消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        msg.changes.forEach {
            if (it == StringDecoder.decode("")) refreshWidget()
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        disposable: WidgetRecord,
        config: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }
}
