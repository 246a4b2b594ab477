/*
 * Renders the widget by inflating a normal view, letting StatusViewUpdater fill its status views,
 * drawing it to a bitmap, and sending that bitmap to RemoteViews along with click intents on five
 * targets. onUpdate stores the context that every refresh needs, so a refresh before it returns
 * without drawing. DeviceStatusEvent messages, delivered on the main thread through EventBus,
 * refresh the widget for each change string that matches.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetProvider3(widgetRecordId: Int, widgetEntity: WidgetConfigEntity) :
    BaseWidgetAdapter(widgetRecordId, widgetEntity) {
    private var context: Context? = null
    private val bitmapGenerator = StatusViewUpdater()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        // Each matching entry calls refreshWidget once, so a list with several matches redraws
        // several times.
        for (s in so.changes) {
            when (s) {
                TextCodec.decode("") -> refreshWidget()
                TextCodec.decode("") -> refreshWidget()
                TextCodec.decode("") -> refreshWidget()
            }
        }
    }


    override fun onUpdate(context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val safeContext = this.context ?: return
        // This view is inflated without a parent and never attached, and it is only drawn into a
        // bitmap after its status views are updated.
        val rootView = LayoutInflater.from(safeContext).inflate(R.layout.view_super_widget_kulomi_46_1, null)
        bitmapGenerator.updateStatusViews(rootView)

        val appWidgetView = createRemoteViews(safeContext, R.layout.layout_super_widget_kulomi_46_1)
        with(WidgetUtils) {
            val bitmap = getViewBitmapForWidget(rootView, secondUnit)
            appWidgetView.setImageViewBitmap(R.id.ivBg, bitmap)

            setClickIntent(
                appWidgetView,
                safeContext,
                R.id.ivAlipay,
                minuteSeconds,
                createDataViewIntent(),
            )
            setClickIntent(
                appWidgetView,
                safeContext,
                R.id.ivWechat,
                minuteSeconds,
                createComponentIntent()
            )

            setClickIntent(
                appWidgetView,
                safeContext,
                R.id.ivQQ,
                minuteSeconds,
                createShortcutIntent(AppEnum.QQ.appPackage)
            )
            setClickIntent(
                appWidgetView,
                safeContext,
                R.id.ivTel,
                minuteSeconds,
                getLaunchIntentSafe()
            )
            // The root target gets minuteSeconds + 1000 here, unlike the shared minuteSeconds of
            // the four icon targets.
            setClickIntent(
                appWidgetView,
                safeContext,
                R.id.rootView,
                minuteSeconds +  1000,
                createWidgetPinIntent()
            )
        }

        val appWidgetManager = AppWidgetManager.getInstance(safeContext)
        // One updateAppWidget call sends the views only after the bitmap and all five click
        // intents are set.
        appWidgetManager.updateAppWidget(minuteSeconds, appWidgetView)

    }
}
