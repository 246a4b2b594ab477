/*
 * Redraws a composite widget: step data bound on an inflated view becomes the background bitmap,
 * and shortcut buttons get click intents. It redraws on every onUpdate and again when a device
 * status event names one of two watched keys. The context saved by onUpdate is shared with the
 * event handler, so events that arrive before the first update do nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetProvider2(appWidgetId: Int, widgetConfig: WidgetConfigEntity) :
    BaseWidgetAdapter(appWidgetId, widgetConfig) {

    /**
     * Set only in onUpdate, and read by refreshWidget, which also runs for events.
     */
    private var context: Context? = null
    /**
     * Fills the step views on each freshly inflated layout.
     */
    private val stepLogic = StepProgressBinder()

    private fun refreshWidget() {
        // Guards event-driven refreshes that arrive before any onUpdate has stored a context.
        if (context == null) return

        // 读取指标控件最新状态
        val drawableView = LayoutInflater.from(context!!)
            .inflate(R.layout.view_super_widget_ios_quaiobject_46_1, null)
        // The views are bound before the bitmap is taken below, so the image shows the current
        // step values.
        stepLogic.bindViews(drawableView)

        // 创建远程桌面小组见
        val remoteViews =
            createRemoteViews(context!!, R.layout.layout_super_widget_ios_quaiobject_46_1)
        // 设置远程图片
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.getViewBitmapForWidget(drawableView, secondUnit)
        )
        // 相册
        WidgetUtils.setClickIntent(
            remoteViews,
            context!!,
            R.id.ivAlbum,
            getWidgetId(),
            WidgetUtils.createGalleryIntent()
        )
        // 相机
        WidgetUtils.setClickIntent(
            remoteViews,
            context!!,
            R.id.ivCamera,
            getWidgetId(),
            WidgetUtils.createCameraIntent()
        )
        // 设置
        WidgetUtils.setClickIntent(
            remoteViews,
            context!!,
            R.id.ivSetting,
            getWidgetId(),
            WidgetUtils.getLaunchIntent()
        )
        // 微信
        WidgetUtils.setClickIntent(
            remoteViews,
            context!!,
            R.id.ivWechat,
            getWidgetId(),
            WidgetUtils.createComponentIntent()
        )
        // 电话
        WidgetUtils.setClickIntent(
            remoteViews,
            context!!,
            R.id.ivTel,
            getWidgetId(),
            WidgetUtils.createTelIntent()
        )
        // 短视频
        WidgetUtils.setClickIntent(
            remoteViews,
            context!!,
            R.id.ivDouyin,
            getWidgetId(),
            WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // The root tap passes getWidgetId() + 1000 instead of the plain id that the icon taps use;
        // widget 7 gives 1007.
        WidgetUtils.setClickIntent(
            remoteViews,
            context!!,
            R.id.rootView,
            getWidgetId() + 1000,
            WidgetUtils.createWidgetPinIntent()
        )


        // 更新小组件
        val widgetManager = AppWidgetManager.getInstance(context!!)
        // Pushes the full remote view set each time, replacing the widget's previous content.
        widgetManager.updateAppWidget(getWidgetId(), remoteViews)
    }


    /**
     * 监听状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // refreshWidget runs once for each matching entry, so a change list holding both watched
        // keys redraws twice.
        event.changes.forEach {
            if (it == StringCipher.decode("") || it == StringCipher.decode("")) {
                refreshWidget()
            }
        }
    }

    /**
     * 每次更新
     */
    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        // The context is stored before refreshing so that later events can redraw with it.
        this.context = context
        refreshWidget()
    }
}
