/*
 * Renders a picture-carousel home-screen widget that cycles through the first album of its
 * configured photos on a timer. Each update stops the timer, stores the context, resets the photo
 * position and redraws once before restarting the timer; each tick redraws again and moves to the
 * next photo. A redraw inflates an offscreen layout chosen by widget category and fills its image
 * with the current photo or a placeholder for the widget type. It then applies a border, renders
 * the view to a rounded bitmap sized for the widget, and pushes that bitmap as the background of a
 * RemoteViews with a click intent.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

class CarouselPictureWidget(appWidgetId: Int, entity: WidgetConfigEntity) :
    BaseWidgetAdapter(appWidgetId, entity, false) {

    /**
     * -1 means no photo has been shown yet, so the first redraw's increment lands on index 0.
     */
    private var photoIndex = -1
    /**
     * Each timer tick redraws the widget through the companion helper; the tick interval is handed
     * over in refreshView from the config.
     */
    private val updater = CarouselTimer(object : CarouselTimer.PollingCallback {
        override fun onTick() {
            onTimerTick(this@CarouselPictureWidget)
        }
    })

    /**
     * Kept so timer ticks, which carry no context, can still redraw; while it is null refreshView
     * returns without doing anything.
     */
    private var context: Context? = null

    /**
     * The timer is stopped before the state is reset so that no tick redraws in between, and
     * resetting photoIndex restarts the carousel at the first photo.
     */
    override fun onUpdate(context: Context, manager: AppWidgetManager, record: WidgetRecord, entity: WidgetConfigEntity) {
        updater.stop()
        this.context = context
        photoIndex = -1
        refreshView()
        updater.start()
    }

    private fun refreshView() {
        val context: Context = this.context ?: return
        val inflater = LayoutInflater.from(context)
        val assembleView = inflater.inflate(
            when (this.config.category) {
                StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
                StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
                else -> R.layout.view_widget_picture_carousel_22_1
            },
            null
        )
        // If the stored config cannot be parsed, defaults for this widget's code are used instead.
        var config = this.config.parseConfig(PictureConfig::class.java)
        if (config == null) config = PictureConfig.createDefault(this.config.code)

        // The interval is read from the config on every redraw and passed to the timer.
        updater.setInterval(config!!.pollingInterval.interval)

        // Only the first album is cycled; with no albums, or an empty first album, the placeholder
        // branch runs instead.
        val photoLists = config!!.photos.photos
        val photos = if (photoLists.isNotEmpty()) photoLists[0].photos else emptyList()

        if (photos.isNotEmpty()) {
            // Example: with 3 photos, successive redraws show indices 0, 1, 2, 0. An exception
            // while finding the view or loading the image is only printed, and the bitmap is still
            // built.
            try {
                // advance to the next photo, wrapping around at the end
                photoIndex = if (photoIndex + 1 >= photos.size) 0 else photoIndex + 1
                val imageView = assembleView.findViewById<ImageView?>(dev.utils.R.id.image)
                val fileUrl = photos[photoIndex].fileUrl
                WidgetUtils.loadImageIntoView(fileUrl, imageView!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val imageView2 = assembleView.findViewById<ImageView?>(dev.utils.R.id.image)
            if (imageView2 != null) {
                // The placeholder is chosen by widget type code; paired 22 and 44 types share one
                // image, and unlisted codes get a default image.
                val drawRes = when (this.config.code) {
                    WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.ui4p7r
                    WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.ui4ptf
                    WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.uiiqaa
                    WidgetType.Picture_Polaroid_44.code -> R.mipmap.ui9kpa
                    WidgetType.Picture_Film_44.code -> R.mipmap.uiiq3a
                    WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.ui9ktf
                    WidgetType.Picture_National_Day_44.code -> R.mipmap.ui9kuf
                    WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.ui9ke1
                    WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.uiiq8r
                    WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.uiiqsx
                    WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.uiiq6a
                    WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.uiiqtf
                    WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.uiiqwa
                    else -> R.mipmap.ui4p16
                }
                imageView2.setImageResource(drawRes)
            }
        }

        // The layout must contain ivBorder; the border name comes from the parsed or default
        // config.
        val mIvBorder = assembleView.findViewById<ImageView?>(R.id.ivBorder)
        WidgetResourceHelper.applyPictureBorder(mIvBorder!!, this.config, config!!.border.borderBean.borderName)

        val remoteLayout = when (this.config.category) {
            StringDecoder.decode("") -> R.layout.layout_widget_custom_remote_temple_42
            StringDecoder.decode("") -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val remoteViews = createRemoteViews(context, remoteLayout)
        // rs gives the width at index 0 and the height at index 1, which set the size the
        // offscreen view is rendered at.
        val rs = WidgetUtils.getWidgetSizeFor(context, this.config)
        val bgBitmap = WidgetUtils.getRoundedBitmapFromView(assembleView, rs[0], rs[1])
        remoteViews.setImageViewBitmap(R.id.bg, bgBitmap)

        // The same minuteSeconds value is used for the click intent and as the id passed to
        // updateAppWidget.
        val clickPendingIntent = createPendingIntent(context, this.minuteSeconds)
        remoteViews.setOnClickPendingIntent(R.id.rootView, clickPendingIntent)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(this.minuteSeconds, remoteViews)
    }

    companion object {
        /**
         * A plain redraw, kept in the companion so the timer callback calls it with this widget as
         * the argument.
         */
        private fun onTimerTick(cp: CarouselPictureWidget) {
            cp.refreshView()
        }
    }
}
