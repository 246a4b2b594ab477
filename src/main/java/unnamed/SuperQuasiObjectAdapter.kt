/*
 * Drives one home-screen widget by drawing an ordinary view into a bitmap. onUpdate stores the
 * Context and redraws; updateWidgetViews inflates the view, lets StepWidgetUpdater fill it,
 * renders it as the background image, attaches a click intent to each icon and pushes the result
 * wrapped in an animation container layout. A DeviceStatusEvent delivered on the main thread
 * redraws through the same path, using the Context saved by the last onUpdate.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperQuasiObjectAdapter(appWidgetId: Int, config: WidgetConfigEntity) : AbstractWidget(appWidgetId, config) {

    private var context: Context? = null

    /**
     * One updater instance is reused across redraws to fill each freshly inflated view.
     */
    private val viewSnapshot = StepWidgetUpdater()

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        config: WidgetConfigEntity
    ) {
        this.context = context
        updateWidgetViews()
    }

    private fun updateWidgetViews() {
        // Returns without drawing until onUpdate has stored a Context, so events that arrive
        // earlier change nothing.
        val context = context ?: return
        // Inflated with a null parent because it is never attached to a window; it is only filled
        // and rendered to a bitmap.
        val couplePictureView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_quaiobject_46_1, null)
        viewSnapshot.updateStepViews(couplePictureView)

        val remoteView = createRemoteViews(context, R.layout.layout_super_widget_quaiobject_46_1)
        remoteView.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.getViewBitmapForWidget(couplePictureView, config)
        )

        WidgetUtils.setClickIntent(remoteView, context, R.id.ivAlipay, appWidgetId, WidgetUtils.createDataViewIntent())
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivWechat, appWidgetId, WidgetUtils.createComponentIntent())
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivQQ, appWidgetId, WidgetUtils.createShortcutIntent(AppEnum.QQ.appPackage))
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivAlbum, appWidgetId, WidgetUtils.createGalleryIntent())
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivCamera, appWidgetId, WidgetUtils.createCameraIntent())
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivSetting, appWidgetId, WidgetUtils.getLaunchIntent())
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivTel, appWidgetId, WidgetUtils.createTelIntent())
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivSMS, appWidgetId, WidgetUtils.getWebBrowserIntent())
        WidgetUtils.setClickIntent(remoteView, context, R.id.ivDouyin, appWidgetId, WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // The root click passes appWidgetId + 1000 instead of appWidgetId; for widget id 7 that is
        // 1007, so it differs from the value given to every icon click.
        WidgetUtils.setClickIntent(remoteView, context, R.id.rootView, appWidgetId + 1000, WidgetUtils.createWidgetPinIntent())

        val finalReceiver = createRemoteViews(context, R.layout.layout_widget_anim_container_46)
        // removeAllViews is recorded before addView, so once the actions are applied the container
        // holds only this one inner view.
        finalReceiver.removeAllViews(R.id.flAnimationContainer)
        finalReceiver.addView(R.id.flAnimationContainer, remoteView)
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, finalReceiver)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        event.changes.forEach {
            // Only a change equal to the decoded key redraws; each matching entry redraws
            // separately, so duplicates in the list cause repeated redraws.
            if (it == TextCodec.decode("")) {
                updateWidgetViews()
            }
        }
    }
}
