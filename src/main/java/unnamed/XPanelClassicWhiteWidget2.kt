/*
 * Drives a home-screen widget in one of three sizes by rendering an ordinary inflated view into a
 * bitmap and pushing it through RemoteViews. onUpdate picks the layout from secondUnit.code, binds
 * it to the XPanelClassicWhiteLogic instance and applies text color, background color and alpha
 * from the stored config. It then calls updateViews, which draws logic.rootView at a size chosen
 * by the same code, adds text colors and click targets, and sends the result to AppWidgetManager.
 * EventBus device-status events update only the affected parts of the bound view and then
 * re-render.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelClassicWhiteWidget2(
    appWidgetId: Int,
    secondUnit: WidgetConfigEntity
) : BaseWidgetAdapter(appWidgetId, secondUnit) {

    private val logic = XPanelClassicWhiteLogic(this.secondUnit)
    /**
     * Set from the code at construction and replaced by the parsed config on every onUpdate;
     * updateViews does not read it and parses its own copy.
     */
    private var config4: XPanelConfig = XPanelConfig.fromCode(this.secondUnit.code)


    private fun updateViews() {
        var remoteViews: RemoteViews? = null
        // Returns without drawing while logic has no root view; the codes matched below must stay
        // in step with onUpdate so the bitmap size fits the inflated layout.
        val rootView = logic.rootView ?: return
        val context = rootView.context
        when (secondUnit.code) {
            WidgetType.XPanel_Classic_44.code -> {
                remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_44_1)
                val width = context.resources.getDimensionPixelSize(R.dimen.httf)
                val height = context.resources.getDimensionPixelSize(R.dimen.htna)
                // The bound view is flattened into a bitmap on the bg image, while the text clocks
                // and click areas are set separately on the remote layout below.
                remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.drawViewToBitmap(rootView, width, height))
            }
            WidgetType.XPanel_Classic_42.code -> {
                remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_42_1)
                val height = context.resources.getDimensionPixelSize(R.dimen.bk6a)
                val width = context.resources.getDimensionPixelSize(R.dimen.httf)
                remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.drawViewToBitmap(rootView, width, height))
            }
            else -> {
                remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_classic_white_22_1)
                val value = context.resources.getDimensionPixelSize(R.dimen.bkqq)
                // Any other code falls back to a square bitmap that uses one dimension for both
                // sides.
                remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.drawViewToBitmap(rootView, value, value))
            }
        }

        // Falls back to logic's default config when secondUnit holds none that parses, so a text
        // color is always available.
        val config = secondUnit.parseConfig(XPanelConfig::class.java) ?: logic.config
        val textColor = logic.toColor(config.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        // Both pending intents share request code 100; Android keeps them apart only if the two
        // intents differ under Intent.filterEquals, otherwise FLAG_UPDATE_CURRENT merges them into
        // one entry.
        remoteViews.setOnClickPendingIntent(
            R.id.clickCellular,
            PendingIntent.getActivity(context, 100, WidgetUtils.createHomeIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.clickWifi,
            PendingIntent.getActivity(
                context,
                100,
                WidgetUtils.createNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, minuteSeconds))

        // minuteSeconds, inherited from the base adapter, selects which widget instance receives
        // these views.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, remoteViews)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        secondUnit: WidgetConfigEntity
    ) {
        // Inflated without a parent; these three branches must match the ones in updateViews,
        // which sizes the bitmap by the same code.
        val view = when (secondUnit.code) {
            WidgetType.XPanel_Classic_44.code -> {
                View.inflate(context, R.layout.view_xpanel_classic_white_44_1, null)
            }
            WidgetType.XPanel_Classic_42.code -> {
                View.inflate(context, R.layout.view_xpanel_classic_white_42_1, null)
            }
            else -> {
                View.inflate(context, R.layout.view_xpanel_classic_white_22_1, null)
            }
        }
        logic.bind(view, secondUnit)
        val config = secondUnit.parseConfig(XPanelConfig::class.java) ?: logic.config
        this.config4 = config
        logic.refresh()
        logic.updateTextColor(config.textColor)
        logic.updateBackgroundColor(config.backgroundColor)
        logic.setBackgroundResource(config.alpha)
        updateViews()//无特殊，直接更新
    }

    // ===================== EventBus 绑定 =====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        Tag.log(
            r32.想想想想畅转转玩玩转("") + event.changes.joinToString(r32.想想想想畅转转玩玩转("")),
            r32.想想想想畅转转玩玩转("")
        )
        val state = NewAppWidgetManager.deviceStatus
        // Each changed name goes to one logic update, all using the same deviceStatus snapshot;
        // names that match no branch are ignored, and the view is re-rendered once after the loop.
        event.changes.forEach { name ->
            when (name) {
                r32.想想想想畅转转玩玩转("") -> logic.updateWifi(state)
                r32.想想想想畅转转玩玩转("") -> logic.updateBatteryAndStorage(state)
                r32.想想想想畅转转玩玩转("") -> logic.updateBluetooth(state)
                r32.想想想想畅转转玩玩转("") -> logic.updateBrightness(state)
                r32.想想想想畅转转玩玩转("") -> logic.updateCellular(state)
            }
        }
        updateViews()
    }
}
