/*
 * Renders the two XPanel widget types into a home-screen widget. onUpdate caches the context and
 * calls refreshWidget, which inflates an off-screen layout and parses the stored config with a
 * default fallback. XPanelIOSStyleLogic then applies text and colors, and the view is drawn into a
 * bitmap and pushed as RemoteViews with click targets through AppWidgetManager. Device status
 * events, handled on the main thread, re-run the same refresh when a change is in the list for the
 * widget's type.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelWidgetProvider(appWidgetId: Int, config: WidgetConfigEntity) :
    AbstractWidget(appWidgetId, config) {

    private val styleLogic = XPanelIOSStyleLogic()
    
    // 缓存 Context 用于 EventBus 回调
    private var appContext: Context? = null

    private fun refreshWidget() {
        // Until onUpdate has stored a context, every refresh, including ones triggered by events,
        // returns without doing anything.
        val context = appContext ?: return
        
        // Codes other than the two known types fall back to the color 42 layout.
        val inflate = LayoutInflater.from(context).inflate(
            if (config.code == WidgetType.XPanel_Apple_Color_42.code) R.layout.view_widget_xpanel_color_42_1 else
                if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) R.layout.view_widget_xpanel_applewatch_22_1 else
                    R.layout.view_widget_xpanel_color_42_1, null
        )
        
        // If parsing fails, the color panel uses defaults for its code and the dial uses a default
        // XPanelAppleWatchConfig, which can be assigned here because it is an XPanelConfig
        // subtype.
        val panelConfig: XPanelConfig = if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            config.parseConfig(XPanelConfig::class.java)
                ?: XPanelConfig.fromCode(config.code)
        } else {
            config.parseConfig(XPanelAppleWatchConfig::class.java)
                ?: XPanelAppleWatchConfig()
        }
        // Each refresh inflates a new view tree, so text views are collected from it before any
        // styling runs.
        styleLogic.collectTextViews(inflate)
        styleLogic.refreshAll(inflate, config)

        styleLogic.updateBackgroundColor(inflate, panelConfig.backgroundColor, config)
        styleLogic.applyBackgroundColor(inflate, panelConfig.alpha)
        styleLogic.updateTextColor(inflate, panelConfig.textColor, config)

        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val views = createRemoteViews(context, R.layout.layout_widget_xpanel_color_42_1)
            // The styled view is flattened into a bitmap for the bg image, because RemoteViews can
            // carry only a limited set of view types.
            views.setImageViewBitmap(R.id.bg, WidgetUtils.getViewBitmapForWidget(inflate, config))
            val utils = WidgetUtils
            utils.setClickIntent(views, context, R.id.click1, appWidgetId, utils.createComponentIntent())
            utils.setClickIntent(views, context, R.id.click2, appWidgetId, utils.createDataViewIntent())
            // The last two click areas launch apps by the package names held in AppEnum.
            utils.setClickIntent(views, context, R.id.click3, appWidgetId, utils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
            utils.setClickIntent(views, context, R.id.click4, appWidgetId, utils.createShortcutIntent(AppEnum.DOU_YIN.appPackage))

            views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, views)
            return
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            styleLogic.updateDialAvatar(inflate, panelConfig, config)
            val views = createRemoteViews(context, R.layout.layout_widget_xpanel_applewatch_22_1)
            views.setImageViewBitmap(R.id.bg, WidgetUtils.getViewBitmapForWidget(inflate, config))
            // A disabled text color falls back to white, and the three clock texts are colored
            // directly on the RemoteViews rather than drawn into the bitmap.
            val textColor = if (!panelConfig.textColor.disable) panelConfig.textColor.color else Color.WHITE
            views.setTextColor(R.id.textClock1, textColor)
            views.setTextColor(R.id.textClock2, textColor)
            views.setTextColor(R.id.textClock3, textColor)

            views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
            val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(appWidgetId, views)
            // For any other code the styled view is built, but no widget update is sent.
            return
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            // Each matching entry triggers its own full refresh, so an event with several matching
            // changes redraws the widget several times.
            for (status in event.changes) {
                when (status) {
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("") -> refreshWidget()
                }
            }
        } else
            if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            for (status in event.changes) {
                if (status == StringCodec.decode("") || status == StringCodec.decode("")) {
                    refreshWidget()
                }
            }
        }

    }

    override fun onUpdate(
        context: Context,
        forUpdate: AppWidgetManager,
        record: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        appContext = context
        refreshWidget()
    }
}
