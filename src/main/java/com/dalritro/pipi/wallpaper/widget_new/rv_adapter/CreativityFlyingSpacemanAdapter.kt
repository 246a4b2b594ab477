/*
 * Updates the flying spaceman widget by styling a shared template layout off screen with the
 * configured background colour and alpha. That template is captured as a bitmap through
 * getViewBitmapForWidget, and the bitmap is placed in bg on the spaceman RemoteViews layout. The
 * result is pushed directly to AppWidgetManager with a click intent on rootView and without an
 * animation container.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.WidgetUtils
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AbstractWidget
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.WidgetEnvironment
import unnamed.WidgetInfo

class CreativityFlyingSpacemanAdapter(appWidgetId: Int, info: WidgetInfo) : AbstractWidget(appWidgetId, info, false) {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, env: WidgetEnvironment, widget: WidgetInfo) {
        val layoutId = R.layout.layout_widget_custom_remote_temple_22
        val contentView = LayoutInflater.from(context).inflate(layoutId, null)

        // A parsed widget config is preferred, and the defaults for widget.code are the fallback
        // when parsing yields null.
        val config = widget.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(widget.code)
        val widgetType = CreativityConfig.fromCode(widget.code)
        val bgImg = contentView.findViewById<ImageView>(com.lemon.nmbz.R.id.bg)
        // The lambda applies the default alpha for the code, and the configured alpha is set on
        // bgImg right after the call.
        BackgroundApplier.applyBackground(context, bgImg, config.backgroundColor) {
            ImageAlphaHelper.setImageAlpha(bgImg, widgetType.alpha)
        }
        ImageAlphaHelper.setImageAlpha(bgImg, config.alpha)

        val customRv =  createRemoteViews(context, R.layout.layout_widget_creativity_flying_spaceman_22_1)
        // The bitmap is taken only after the background and alpha steps, so it carries both.
        val bitmap = WidgetUtils.getViewBitmapForWidget(contentView, widget)
        customRv.setImageViewBitmap(com.lemon.nmbz.R.id.bg, bitmap)
        customRv.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, createPendingIntent(context, minuteSeconds))
        appWidgetManager.updateAppWidget(minuteSeconds, customRv)
    }
}
