/*
 * Redraws a picture album widget. It inflates a plain view, colours it from the parsed config and
 * renders it to a bitmap for the background. It then sets each photo, the border and the click
 * action on a remote view, wraps that view in an animation container and pushes the result to the
 * widget manager. The config comes from the stored JSON, or from the widget code when parsing
 * gives null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic

class PictureWidgetProvider(appWidgetId: Int, widgetConfig: WidgetConfigEntity) :
    BaseWidgetAdapter(appWidgetId, widgetConfig, false) {

    private val scrollLogic = PictureScrollViewLogic()

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        // This view is never shown directly; it is only drawn into the bitmap set on R.id.bg.
        val scrollView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        
        // Falls back to a config built from the widget code when parsing yields null.
        val config = widgetConfig.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.fromCode(widgetConfig.code)
        
        scrollLogic.updateBackgroundColor(scrollView, widgetConfig, config.backgroundColor)
        scrollLogic.updateBackgroundAlpha(scrollView, config.alpha)

        val widgetView = createRemoteViews(context, R.layout.layout_widget_picture_scroll_42_1)
        widgetView.setImageViewBitmap(R.id.bg, WidgetUtils.getViewBitmapForWidget(scrollView, widgetConfig))

        // Calls setPhotoRemote once per index, so three photos give indices 0, 1 and 2.
        config.photos.photos.forEachIndexed { index, _ ->
            scrollLogic.setPhotoRemote(widgetView, context, config, index)
        }
        
        scrollLogic.setBorderRemote(widgetView, context, secondUnit, config)
        widgetView.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, getWidgetId()))

        val container = createRemoteViews(context, R.layout.layout_widget_anim_container_42)
        // Clearing first means each update leaves exactly one copy of the widget view in the
        // container.
        container.removeAllViews(R.id.flAnimationContainer)
        container.addView(R.id.flAnimationContainer, widgetView)
        
        // Uses a manager fetched from the context rather than the manager parameter.
        AppWidgetManager.getInstance(context).updateAppWidget(getWidgetId(), container)
    }
}
