/*
 * Shows the number of days left in the year by inflating a layout, writing the count into it,
 * drawing it to a bitmap at the widget's size and setting that bitmap as the background of a
 * RemoteViews template. onUpdate stores the Context, and later refreshes reuse it. An event that
 * arrives before the first onUpdate therefore draws nothing. Tapping the widget launches an
 * activity through a pin intent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RobotWidget(appWidgetId: Int, config: WidgetConfigEntity) :
    BaseWidgetAdapter(appWidgetId, config) {

    /**
     * Null until the first onUpdate; updateWidget returns early while it is null.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        record: WidgetRecord,
        config: WidgetConfigEntity,
    ) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val context = context ?: return
        // A fresh view is inflated with no parent on every refresh, so the size passed to
        // drawViewToBitmap below controls the bitmap dimensions.
        val dayView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_robot_46_1, null)
        val left = MyAppWidgetHelper.getDaysLeftInYear()
        dayView.findViewById<TextView>(R.id.tvLeftDay).text = left.toString()
        val rv = RemoteViews(
            context.packageName,
            R.layout.layout_super_widget_custom_temple
        )
        // Read below as width at index 0 and height at index 1.
        val size = WidgetUtils.getWidgetSizeFor(context, config)

        val bitmap: Bitmap = WidgetUtils.drawViewToBitmap(
            view = dayView,
            width = size[0],
            height = size[1]
        )
        rv.setImageViewBitmap(R.id.ivBg, bitmap)

        val pinIntent = WidgetUtils.createWidgetPinIntent()
        // The request code is offset per widget, so widget 5 uses 1005 and each widget keeps its
        // own PendingIntent; FLAG_UPDATE_CURRENT swaps in the new intent's extras if one already
        // exists.
        val pendingUpdate = PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            pinIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        rv.setOnClickPendingIntent(R.id.rootView, pendingUpdate)

        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        for (str in so.changes) {
            when (str) {
                // Each matching entry in changes triggers a full redraw, so an event that lists
                // two matching keys redraws twice.
                StringDecoder.decode(""), StringDecoder.decode(""), -> {
                    updateWidget()
                }
            }
        }
    }

}
