/*
 * Renders one of three fan widget variants, chosen by widget.code, onto the home screen. onUpdate
 * first builds an off-screen view with a base image, a background colour and an alpha, and draws
 * that view to a bitmap at the widget's size. The bitmap becomes the backdrop of a RemoteViews
 * layout, and the fan and layer images on that layout also follow the code. That RemoteViews is
 * nested inside an animation container layout, and the container is what gets pushed to
 * AppWidgetManager. Any code that is neither the Fan3 code nor the Fan2 code falls back to the
 * Fan1 images.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.WidgetUtils
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AbstractWidget
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.WidgetEnvironment
import unnamed.WidgetInfo

class CreativityFanAdapter(appWidgetId: Int, info: WidgetInfo) : AbstractWidget(appWidgetId, info, false) {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, env: WidgetEnvironment, widget: WidgetInfo) {
        val layoutId = R.layout.view_widget_creativity_fan_22_1
        val contentView = LayoutInflater.from(context).inflate(layoutId, null)

        // The base image is set on the off-screen view, so it is baked into the bitmap instead of
        // being sent through RemoteViews; if findViewById returns null, no image is set.
        val mIvBase1: ImageView? = contentView.findViewById(R.id.ivFanBase)
        mIvBase1?.setImageResource(
            when (widget.code) {
                WidgetType.Creativity_Fan3_22.code -> R.mipmap.img_widget_creativity_fan3_22_4
                WidgetType.Creativity_Fan2_22.code -> R.mipmap.img_widget_creativity_fan2_22_4
                else -> R.mipmap.img_widget_creativity_fan1_22_4
            }
        )

        // A config saved on the widget takes precedence, and the defaults for widget.code are used
        // only when parseConfig returns null; widgetType always holds those defaults.
        val config = widget.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(widget.code)
        val widgetType = CreativityConfig.fromCode(widget.code)
        val ivBg = contentView.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        // The callback applies the default alpha for the code, and config.alpha is set on ivBg
        // right after applyBackground returns.
        BackgroundApplier.applyBackground(context, ivBg, config.backgroundColor) {
            ImageAlphaHelper.setImageAlpha(ivBg, widgetType.alpha)
        }
        ImageAlphaHelper.setImageAlpha(ivBg, config.alpha)
        // size[0] and size[1] become the bitmap's dimensions, so the capture happens only after
        // the background and alpha are in place.
        val size = WidgetUtils.getWidgetSizeFor(context, widget)
        val bitmap = WidgetUtils.drawViewToBitmap(contentView, size[0], size[1])

        // Only Fan3 gets the second foreground layout; Fan2 and every other code share the first
        // one.
        val layout = if (widget.code == WidgetType.Creativity_Fan3_22.code) R.layout.layout_widget_creativity_fan_22_2 else R.layout.layout_widget_creativity_fan_22_1
        val rv = createRemoteViews(context, layout)
        rv.setImageViewBitmap(com.lemon.nmbz.R.id.bg, bitmap)
        // The fan and its layer are set as separate RemoteViews images rather than drawn into the
        // bitmap, so they stay individual views above bg.
        when (widget.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                rv.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
                rv.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
            }
            WidgetType.Creativity_Fan2_22.code -> {
                rv.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
                rv.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
            }
            else -> {
                rv.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
                rv.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }

        // 包装在动画容器中
        val finalRv = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing flAnimationContainer before adding rv leaves the container with this single
        // child.
        finalRv.apply {
            removeAllViews(R.id.flAnimationContainer)
            addView(R.id.flAnimationContainer, rv)
        }

        rv.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, createPendingIntent(context, minuteSeconds))
        // finalRv, not rv, is the view tree handed to the host.
        appWidgetManager.updateAppWidget(minuteSeconds, finalRv)
    }
}
