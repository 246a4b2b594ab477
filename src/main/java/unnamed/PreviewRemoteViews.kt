/*
 * Renders a fixed picture widget. onUpdate picks a background image from the config's code and
 * inflates a template layout offscreen with that image. It turns the view into a rounded bitmap
 * and sends it with a click intent to AppWidgetManager. The third constructor argument false is
 * passed to AbstractWidget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

class PreviewRemoteViews(widgetId: Int, entity: WidgetConfigEntity) :
    AbstractWidget(widgetId, entity, false) {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        bean: WidgetRecord,
        configEntity: WidgetConfigEntity
    ) {
        val widgetCode: String = configEntity.code
        val bgRes: Int

        // This is the same code-to-image table as BackgroundPreviewWidget, and unknown codes get
        // the default image. A new widget type needs a branch in both tables.
        when (widgetCode) {
            WidgetType.Creativity_Spell_Rich_22.code -> bgRes = R.mipmap.ui5m8r
            WidgetType.Creativity_Spell_Taohua_22.code -> bgRes = R.mipmap.ui5mrh
            WidgetType.Creativity_Spell_Pingan_22.code -> bgRes = R.mipmap.ui5mfr
            WidgetType.Creativity_Spell_Haoyun_22.code -> bgRes = R.mipmap.ui5mqq
            WidgetType.Picture_Christmas_Cake_22.code -> bgRes = R.mipmap.uiiqbs
            WidgetType.Picture_Christmas_Atmosphere_22.code -> bgRes = R.mipmap.uiiqls
            WidgetType.Picture_Christmas_Tree_22.code -> bgRes = R.mipmap.uiiqxx
            else -> bgRes = R.mipmap.ui5mbs
        }


        // The view is inflated without a parent only so it can be rendered to a bitmap. The same
        // layout id is then used for the RemoteViews that display it.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        val imageView = inflate.findViewById<ImageView>(R.id.bg)
        imageView.setImageResource(bgRes)


        val customRemoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)

        // The inflated view, with bg already set, is rendered by getRoundedViewBitmap using
        // configEntity. The resulting bitmap goes into the remote layout's bg view.
        customRemoteViews.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.getRoundedViewBitmap(inflate, configEntity)
        )
        customRemoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )

        // 直接更新这个专属视图
        appWidgetManager.updateAppWidget(appWidgetId, customRemoteViews)
    }
}
