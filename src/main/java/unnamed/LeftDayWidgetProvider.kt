/*
 * Renders a days-left-in-year widget by inflating an ordinary view, setting its count text,
 * drawing it into a bitmap sized by WidgetUtils and pushing that bitmap into RemoteViews for app
 * widget minuteSeconds. onUpdate stores the context and redraws; the EventBus handler redraws
 * again when a matching device change arrives, reusing that stored context.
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

class LeftDayWidgetProvider(aMegaWidgetId: Int, aMegaEntity: WidgetConfigEntity) :
    BaseWidgetAdapter(aMegaWidgetId, aMegaEntity) {

    /**
     * Set only by onUpdate; until then updateWidget returns without drawing, so events received
     * earlier are ignored.
     */
    private var mContext: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        so.changes.forEach {
            // A single event may list several changes; each matching entry triggers its own
            // redraw.
            if (it == TextCodec.decode("") || it == TextCodec.decode("")) {
                updateWidget()
            }
        }
    }

    override fun onUpdate(
        aMegaContext: Context, aMegaAppWidgetManager: AppWidgetManager, aMegaIds: WidgetRecord,
        aMegaEntity: WidgetConfigEntity
    ) {
        mContext = aMegaContext
        updateWidget()
    }

    private fun updateWidget() {
        val context = mContext ?: return
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_super_widget_cartoonbear_46_1,
            null
        )
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getDaysLeftInYear().toString()
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        val size = WidgetUtils.getWidgetSizeFor(context, secondUnit)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.drawViewToBitmap(view, size[0], size[1])
        )
        // The request code is minuteSeconds plus 1000, so a minuteSeconds of 12 gives 1012.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                minuteSeconds + 1000,
                WidgetUtils.createWidgetPinIntent(),
                134217728
            )
        )
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, remoteViews)
    }

}
