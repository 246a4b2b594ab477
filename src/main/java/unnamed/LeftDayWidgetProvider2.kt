/*
 * Draws a days-left-in-year widget. onUpdate stores the context and calls updateWidget.
 * updateWidget inflates an ordinary view, sets the count, renders that view to a bitmap and sends
 * it to the widget as the background image, along with a click intent. EventBus DeviceStatusEvents
 * delivered on the main thread trigger the same redraw when a change matches a constant. Nothing
 * is drawn until onUpdate has supplied a context.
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

class LeftDayWidgetProvider2(appWidgetId: Int, config: WidgetConfigEntity) : AbstractWidget(appWidgetId, config) {
    /**
     * Null until the first onUpdate, so event-driven redraws before that return early.
     */
    private var context: Context? = null

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetRecord, widgetConfig: WidgetConfigEntity) {
        this.context = context
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        val changeType = event.changes
        // Each matching entry redraws, so duplicate entries redraw more than once.
        for (change in changeType) {
            if (change == DecryptConstants.decode("")) {
                updateWidget()
            }
        }
    }

    private fun updateWidget() {
        val localContext = context?:return
        val layoutView = LayoutInflater.from(localContext).inflate(R.layout.view_super_widget_colorful_46_1, null)
        val tvLeftDay = layoutView.findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getDaysLeftInYear().toString()

        val remoteView = createRemoteViews(localContext, R.layout.layout_super_widget_colorful_46_1)
        val size = WidgetUtils.getWidgetSizeFor(localContext,secondUnit)
        // The view is never attached to a window, so it is rendered off-screen at the size given
        // by WidgetUtils.
        val bitmap = WidgetUtils.drawViewToBitmap(layoutView, size[0], size[1])
        remoteView.setImageViewBitmap(R.id.ivBg, bitmap)
        // The request code is minuteSeconds plus 1000. FLAG_UPDATE_CURRENT replaces the extras of
        // an existing matching PendingIntent instead of making a new one.
        val pending = PendingIntent.getActivity(localContext, minuteSeconds+1000, WidgetUtils.createWidgetPinIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
        remoteView.setOnClickPendingIntent(R.id.rootView, pending)
        val appWidgetManager = AppWidgetManager.getInstance(localContext)
        // Pushes the finished RemoteViews to the widget whose id is minuteSeconds.
        appWidgetManager.updateAppWidget(minuteSeconds, remoteView)
    }

}
