/*
 * Builds the record widget from one fixed image set; widget.code affects only the background
 * config here. An off-screen layout gets its base image, background colour and alpha, and is drawn
 * to a bitmap at the widget's size. That bitmap fills bg in a RemoteViews layout, and the record
 * base, record and layer images are set on that layout separately. The layout, with its click
 * intent, is nested in the animation container, and the container is the RemoteViews pushed to
 * AppWidgetManager.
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

class CreativityRecordAdapter(appWidgetId: Int, info: WidgetInfo) : AbstractWidget(appWidgetId, info,false) {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, env: WidgetEnvironment, widget: WidgetInfo) {
        val layoutId = R.layout.view_widget_creativity_record_22_1
        val contentView = LayoutInflater.from(context).inflate(layoutId, null)

        // The base is looked up under the ivFanBase id; if the lookup returns null, no image is
        // set.
        val viewBase: ImageView? = contentView.findViewById(R.id.ivFanBase)
        viewBase?.apply {
            setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        }

        // Stored config takes precedence, and the code's defaults apply only when parseConfig
        // returns null; widgetType always holds those defaults.
        val config = widget.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(widget.code)
        val widgetType = CreativityConfig.fromCode(widget.code)
        val ivBg = contentView.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        // The callback applies the default alpha, and config.alpha is set right after
        // applyBackground returns.
        BackgroundApplier.applyBackground(context, ivBg, config.backgroundColor) {
            ImageAlphaHelper.setImageAlpha(ivBg, widgetType.alpha)
        }
        ImageAlphaHelper.setImageAlpha(ivBg, config.alpha)
        // size[0] and size[1] are the bitmap dimensions, and the capture follows every change to
        // the off-screen view.
        val size = WidgetUtils.getWidgetSizeFor(context, widget)
        val bitmap = WidgetUtils.drawViewToBitmap(contentView, size[0], size[1])

        val layout =R.layout.layout_widget_creativity_record_22_1
        val rv = createRemoteViews(context, layout)
        rv.setImageViewBitmap(com.lemon.nmbz.R.id.bg, bitmap)
        // These three images are RemoteViews entries over the bitmap, not part of it.
        rv.setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
        rv.setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
        rv.setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)
        // The click intent is attached to rv before rv is nested, so it is already part of the
        // child when the child is added to the container.
        rv.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, createPendingIntent(context, minuteSeconds))

        // 包装在动画容器中
        val finalRv =  createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        finalRv.apply {
            removeAllViews(R.id.flAnimationContainer)
            addView(R.id.flAnimationContainer, rv)
        }
        // The container, not rv, is what the host receives.
        appWidgetManager.updateAppWidget(minuteSeconds, finalRv)
    }
}
