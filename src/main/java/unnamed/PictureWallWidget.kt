/*
 * Shows a photo-wall widget that cycles through several photo lists on a CarouselTimer. onUpdate
 * stores the context, resets one index per list to -1 and draws once before starting the timer.
 * Each tick calls refreshWidget again. refreshWidget inflates a plain view, moves each list one
 * photo forward or shows a fallback image, adds the border, and renders the view to a bitmap. That
 * bitmap is sent as the widget's background through RemoteViews.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

/**
 * 照片墙 轮播 widget
 */
class PictureWallWidget(
    widgetId: Int,
    entity: WidgetConfigEntity
) : AbstractWidget(widgetId, entity, false) {
    /**
     * Stays null until onUpdate runs. Until then, refreshWidget returns without drawing.
     */
    private var appContext:Context? = null

    private var pollingTimer = CarouselTimer(object: CarouselTimer.PollingCallback {
        override fun onTick() {
            refreshWidget()
        }

    })

    /**
     * Holds one current-photo position per photo list, in list order. refreshWidget reads and
     * advances these positions by list index.
     */
    private val photoIndexes = mutableListOf<Int>()
    private fun refreshWidget(){
        val appContext = appContext ?:return
        val layoutInflater = LayoutInflater.from(appContext)
        val view = layoutInflater.inflate(
            if(config.code == WidgetType.Picture_Wall_Simple_42.code) R.layout.view_widget_picture_wall_1_42_1 else R.layout.view_widget_picture_wall_1_42_1
            , null)
        // If the stored config does not parse, the default config for this widget code is used.
        val pictureConfig = config.parseConfig(PictureConfig::class.java) ?: PictureConfig.createDefault(config.code)
        // The interval is applied again on every refresh, so a changed pollingInterval takes
        // effect on the next tick.
        pollingTimer.setInterval(pictureConfig.pollingInterval.interval)

        for ((listIndex, multiPhotoListBean) in pictureConfig.photos.photos.withIndex()) {
            val photos = multiPhotoListBean.photos
            //这里的 viewId 是用来设置图片显示的
            val viewId = view.context.resources.getIdentifier(r32.想想想想畅转转玩玩转("") + (listIndex + 1),
                r32.想想想想畅转转玩玩转(""), view.context.packageName)

            if(photos.isNotEmpty()){
                // If photoIndexes has fewer entries than there are lists, the indexing throws. The
                // exception is caught here, and that list keeps its old image.
                try {
                    //获取当前 index 的显示图片 如果下一张的 index 大于总数则重置为0 否则为当前 +1
                    val currentIndex = if(photoIndexes[listIndex] + 1 >= photos.size)0 else photoIndexes[listIndex] + 1
                    photoIndexes[listIndex] = currentIndex
                    val imageView = view.findViewById<ImageView>(viewId)
                    WidgetUtils.loadImageIntoView(photos[photoIndexes[listIndex]].fileUrl, imageView)
                } catch (e: Exception) {
                   e.printStackTrace()
                }

            }else{
                //如果当前 photos 是空的话 是没照片 则使用默认的兜底图片 default
                val imageView = view.findViewById<ImageView>(viewId)
                // The safe call skips lists whose view id did not resolve to an ImageView.
                imageView?.setImageResource(
                    when (listIndex) {
                        0 -> R.mipmap.ui9kbs
                        1 -> R.mipmap.ui9kqq
                        else -> R.mipmap.ui9kfr
                    }
                )
            }


        }
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        WidgetResourceHelper.applyPictureBorder(ivBorder, config, pictureConfig.border.borderBean.borderName)
        val layout = if(config.code == WidgetType.Picture_Wall_Simple_42.code) R.layout.layout_widget_custom_remote_temple_42 else R.layout.layout_widget_custom_remote_temple_22
        val remoteViews = createRemoteViews(appContext, layout)
        val sizePair = WidgetUtils.getWidgetSizeFor(appContext, config)
        // The inflated view is never attached to a window. It is drawn at the widget's computed
        // width and height, then shipped as one bitmap.
        val bitmap = WidgetUtils.drawViewToBitmap(view, sizePair[0], sizePair[1])

        remoteViews.setImageViewBitmap(R.id.bg, bitmap)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(appContext, minuteSeconds))
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        appWidgetManager.updateAppWidget(minuteSeconds, remoteViews)

    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        entity: WidgetConfigEntity
    ) {
        // The timer stops while the indexes are rebuilt, so no tick reads a half-reset list.
        pollingTimer.stop()
        appContext = context
        val pictureConfig = config.parseConfig(PictureConfig::class.java)
        val photos = pictureConfig?.photos
        val photoCount = photos?.photos?.size ?:0
        photoIndexes.clear()
        // Each list is seeded with -1, so the wrap logic in refreshWidget shows photo 0 first.
        for (i in 0 until photoCount){
            photoIndexes.add(-1)
        }
        refreshWidget()
        pollingTimer.start()
    }
}
