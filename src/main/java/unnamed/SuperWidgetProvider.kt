/*
 * Renders a widget by inflating an ordinary view, filling in the days left in the year, drawing it
 * to a bitmap sized for the widget, and setting that bitmap as the RemoteViews background.
 * onUpdate stores the context that refreshWidget needs, so a device-status EventBus event can
 * later redraw the widget on the main thread. Before the first onUpdate, refreshWidget returns
 * without doing anything. Tapping the root opens the intent from
 * WidgetUtils.createWidgetPinIntent.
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

class SuperWidgetProvider(widgetId: Int, mData: WidgetConfigEntity) : BaseWidgetAdapter(widgetId, mData) {

    /**
     * Kept from onUpdate because the event callback receives no context of its own.
     */
    private var mContext: Context? = null

    private fun refreshWidget() {
        val context = mContext
        if (context == null) return
        val contentView = LayoutInflater
            .from(context)
            .inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        contentView.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getDaysLeftInYear().toString()

        val rXml = createRemoteViews(context,R.layout.layout_super_widget_weiniwu_46_1)
        // The first two entries become the bitmap's dimensions below.
        val size = WidgetUtils.getWidgetSizeFor(context, secondUnit)

        rXml.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.drawViewToBitmap(
                contentView,
                size[0], size[1]
            )
        )

        rXml.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                WidgetUtils.createWidgetPinIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rXml)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(whatArray: DeviceStatusEvent) {
        // One event can list several changes; each matching entry triggers its own full redraw,
        // and other entries are ignored.
        for (what in whatArray.changes) {
            when (what) {
                TextCodec.decode("") -> refreshWidget()
                else -> {
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: WidgetRecord,
        mData: WidgetConfigEntity
    ) {
        mContext = context
        refreshWidget()
    }
}
