/*
 * Renders an iOS-style shortcut widget. Each onUpdate, and each device-status event with a
 * matching change, inflates an offscreen layout and lets IosWidgetView fill in its status values.
 * The layout is then rendered to a bitmap that becomes the background of a RemoteViews, and each
 * shortcut button is wired to its own intent. Redraws need the context stored by onUpdate, so
 * events that arrive before the first update do nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperIosAdapter(appWidgetId: Int, entity: WidgetConfigEntity) :
    BaseWidgetAdapter(appWidgetId, entity) {

    private val iosViewLogic = IosWidgetView()
    /**
     * Null until the first onUpdate, and while it is null refreshView returns early.
     */
    private var context: Context? = null

    override fun onUpdate(context: Context, manager: AppWidgetManager, record: WidgetRecord, entity: WidgetConfigEntity) {
        this.context = context
        refreshView()
    }

    private fun refreshView() {
        val context: Context = this.context ?: return
        val assemble = LayoutInflater.from(context).inflate(R.layout.view_super_widget_ios_46_1, null)
        iosViewLogic.bindStats(assemble)

        val rv = createRemoteViews(context, R.layout.layout_super_widget_ios_46_1)
        val bgBitmap = WidgetUtils.getViewBitmapForWidget(assemble, config)
        rv.setImageViewBitmap(R.id.ivBg, bgBitmap)

        // Every shortcut button passes the same minuteSeconds value along with its own intent.
        WidgetUtils.setClickIntent(rv, context, R.id.ivAlbum, this.minuteSeconds, WidgetUtils.createGalleryIntent())
        WidgetUtils.setClickIntent(rv, context, R.id.ivCamera, this.minuteSeconds, WidgetUtils.createCameraIntent())
        WidgetUtils.setClickIntent(rv, context, R.id.ivSetting, this.minuteSeconds, WidgetUtils.getLaunchIntent())
        WidgetUtils.setClickIntent(rv, context, R.id.ivWechat, this.minuteSeconds, WidgetUtils.createComponentIntent())
        WidgetUtils.setClickIntent(rv, context, R.id.ivWechatScan, this.minuteSeconds, WidgetUtils.createAppSettingsIntent())
        WidgetUtils.setClickIntent(rv, context, R.id.ivAlipayScan, this.minuteSeconds, WidgetUtils.createViewIntent())
        // The root click passes minuteSeconds + 1000, so its value differs from the one the
        // buttons pass.
        WidgetUtils.setClickIntent(rv, context, R.id.rootView, this.minuteSeconds + 1000, WidgetUtils.createWidgetPinIntent())

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(this.minuteSeconds, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        // The widget redraws once per matching entry, so an event listing two matching changes
        // redraws twice.
        for (type in so.changes) {
            if (type == StringDecoder.decode("") || type == StringDecoder.decode("") || type == StringDecoder.decode("") || type == StringDecoder.decode("")) {
                refreshView()
            }
        }
    }
}
