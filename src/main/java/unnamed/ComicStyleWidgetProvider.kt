/*
 * Renders a comic-style home-screen widget by inflating a full layout, filling it with stats,
 * drawing it into a bitmap and sending that bitmap with click targets through RemoteViews. The
 * Context stored by onUpdate is shared state: refreshWidget does nothing until onUpdate has stored
 * it. After that, device status events delivered on the main thread can redraw the widget again.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 *     卡通（漫画风格）
 * </pre>
 */
class ComicStyleWidgetProvider(widgetId:Int, configEntity: WidgetConfigEntity) : AbstractWidget(widgetId, configEntity) {

  /**
   * Null until onUpdate runs; refreshWidget checks it, so events that arrive earlier are dropped
   * without drawing.
   */
  private var context:Context?=null

  private val viewRenderer = StatsViewBinder()

  private fun refreshWidget(){
    context?.let { context->
      //渲染ViewTree
      val inflateView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_comic_style_46_1, null)
      // Stats are bound before the bitmap is taken on the next step, so the snapshot shows the
      // bound values.
      viewRenderer.bindStatsView(inflateView)

      //处理RemoteViews
      val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
      remoteViews.setImageViewBitmap(R.id.ivBg, WidgetUtils.getViewBitmapForWidget(inflateView,secondUnit))

      //Button
      WidgetUtils.setClickIntent(remoteViews,context,R.id.ivAlipay,minuteSeconds,WidgetUtils.createDataViewIntent())
      WidgetUtils.setClickIntent(remoteViews,context,R.id.ivWechat,minuteSeconds,WidgetUtils.createComponentIntent())
      WidgetUtils.setClickIntent(remoteViews,context,R.id.ivQQ,minuteSeconds,WidgetUtils.createShortcutIntent(AppEnum.QQ.appPackage))
      WidgetUtils.setClickIntent(remoteViews,context,R.id.ivTel,minuteSeconds,WidgetUtils.getLaunchIntentSafe())
      WidgetUtils.setClickIntent(remoteViews,context,R.id.rootView,minuteSeconds+1000,WidgetUtils.createWidgetPinIntent())
      AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, remoteViews)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeviceStatusChangeMsg(so: DeviceStatusEvent){
    so.changes.forEach {
      // Either of two StringDecoder values triggers a redraw; if several changes match, the widget
      // is redrawn once per match.
      if(it == StringDecoder.decode("")|| it == StringDecoder.decode("")){
        refreshWidget()
      }
    }
  }

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    widget: WidgetRecord,
    configEntity: WidgetConfigEntity
  ) {
    this.context = context
    refreshWidget()
  }
}
