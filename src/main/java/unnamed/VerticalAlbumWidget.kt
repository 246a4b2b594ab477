/*
 * Renders a 4x4 vertical photo-album widget by inflating an ordinary view, configuring it through
 * PictureVerticalAlbumViewLogic from a PictureAlbumConfig, turning it into a rounded bitmap and
 * pushing that bitmap into RemoteViews. The config is parsed from the widget's stored data, and
 * when parsing returns null it is built from the widget code instead. Only the clock text colour
 * is set directly on the RemoteViews, and only when the config's text colour is not disabled.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

/**
 * 4x4 竖版相册
 */
class VerticalAlbumWidget(secondUnit: Int,
                          config: WidgetConfigEntity) : AbstractWidget(secondUnit, config, false) {

  private val viewLogic: PictureVerticalAlbumViewLogic = PictureVerticalAlbumViewLogic()

  override fun onUpdate(
    context: Context, appWidgetManager: AppWidgetManager, record: WidgetRecord,
    widget: WidgetConfigEntity
  ) {
    //1、将存储的数据解析为配置对象
    var config = widget.parseConfig(PictureAlbumConfig::class.java)
    // A null parse result falls back to fromCode, so the later steps work on a non-null config.
    if (config == null) {
      config = PictureAlbumConfig.fromCode(widget.code)
    }

    //2、创建视图布局 并在布局上进行各项配置的修改
    val viewLayout: View = LayoutInflater.from(context).inflate(
        R.layout.view_widget_vertical_photo_album_44_1, null
    )
    //2.1、修改标题
    viewLogic.updateTitle(viewLayout, config)
    //2.2、设置样式
    viewLogic.updateBorder(
        viewLayout, secondUnit, config
    )
    //2.3、配置图片
    config.photos.photos.forEachIndexed { i, _ ->
      viewLogic.updatePhotos(viewLayout, config, i)
    }

    //2.4、修改颜色样式
    viewLogic.updateTextColor(
        viewLayout, widget, config.textColor
    )
    viewLogic.updateBackgroundColor(
        viewLayout, widget, config.backgroundColor
    )
    viewLogic.updateBackgroundAlpha(
        viewLayout, config.alpha
    )

    //3、使用新布局刷新
    val remoteViews = createRemoteViews(context, R.layout.layout_widget_vertical_photo_album_44_1)
    // The layout was inflated with no parent, so it reaches the widget only as this bitmap drawn
    // from it.
    val albumViewBmp = WidgetUtils.getRoundedViewBitmap(viewLayout, widget)
    remoteViews.setImageViewBitmap(R.id.bg, albumViewBmp)
    if (!config.textColor.disable) {
      remoteViews.setTextColor(R.id.textClock1, config.textColor.color)
    }
    remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, minuteSeconds))
    val appWidgetManager = AppWidgetManager.getInstance(context)
    appWidgetManager.updateAppWidget(minuteSeconds, remoteViews)
  }

}
