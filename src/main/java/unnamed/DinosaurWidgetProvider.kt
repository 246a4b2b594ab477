/*
 * Renders one home-screen widget by inflating an ordinary layout picked by the widget's config
 * code, letting XPanelDinosaurLogic fill and color it, then drawing that view into a bitmap placed
 * in a RemoteViews layout. onUpdate stores the Context and renders. Each later DeviceStatusEvent
 * from EventBus renders again on the main thread. Events that arrive before the first onUpdate are
 * dropped, because no Context is held yet.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DinosaurWidgetProvider(appWidgetId: Int, config: WidgetConfigEntity) :
    BaseWidgetAdapter(appWidgetId, config) {

    /**
     * One logic instance is kept for the provider's life. It is handed a freshly inflated view on
     * every render.
     */
    private val logic = XPanelDinosaurLogic()
    /**
     * Set by onUpdate and null until then; updateWidget returns early while it is null.
     */
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        updateWidget()
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        record: WidgetRecord,
        config: WidgetConfigEntity
    ) {
        this.context = context
        updateWidget()
    }

    private fun updateWidget() {
        val context = context ?: return
        // Only the 42 and 44 codes get their own layouts; every other code, including an unknown
        // one, falls back to the 22 layout.
        val resId = if (config.code == WidgetType.XPanel_Dinosaur_42.code) {
            R.layout.view_widget_xpanel_dinosaur_42_1
        } else if (config.code == WidgetType.XPanel_Dinosaur_44.code) {
            R.layout.view_widget_xpanel_dinosaur_44_1
        } else {
            R.layout.view_widget_xpanel_dinosaur_22_1
        }
        val view: View = LayoutInflater.from(context).inflate(resId, null)
        // If the stored JSON fails to parse, defaults for this widget code are used instead.
        val panelConfig =
            config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(config.code)
        logic.run {
            collectTextViews(view)
            updateViews(view, config)
            updateTextColor(panelConfig.textColor, config)
            updateBackgroundColor(view, panelConfig.backgroundColor, config)
            setBackgroundAlpha(view, panelConfig.alpha)
        }
        // Uses the same code test as the inflated layout above, so the two choices always stay
        // paired.
        val fileLayout = if (config.code == WidgetType.XPanel_Dinosaur_42.code) {
            R.layout.layout_widget_xpanel_dinosaur_42_1
        } else if (config.code == WidgetType.XPanel_Dinosaur_44.code) {
            R.layout.layout_widget_xpanel_dinosaur_44_1
        } else {
            R.layout.layout_widget_custom_remote_temple_22
        }
        val rv: RemoteViews = createRemoteViews(context, fileLayout)
        // RemoteViews can host only a limited set of views, so the fully drawn view is sent as a
        // bitmap into the bg image.
        val bitmap = WidgetUtils.getViewBitmapForWidget(view, config)
        rv.setImageViewBitmap(
            R.id.bg, bitmap
        )
        // The 22 variant gets only the root click; the cellular and Wi-Fi icons get their own
        // intents in the larger sizes.
        if (config.code != WidgetType.XPanel_Dinosaur_22.code) {
            WidgetUtils.setClickIntent(
                rv,
                context,
                R.id.ivCellular,
                appWidgetId,
                WidgetUtils.createHomeIntent()
            )
            WidgetUtils.setClickIntent(
                rv,
                context,
                R.id.ivWifi,
                appWidgetId,
                WidgetUtils.createNewTaskIntent()
            )
        }
        rv.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, rv)
    }
}
