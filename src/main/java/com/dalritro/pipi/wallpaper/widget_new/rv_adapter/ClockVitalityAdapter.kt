/*
 * Redraws a vitality clock widget on each onUpdate with no stored state. It merges saved and
 * default clock settings for the widget code and picks the 4x2 or 2x2 layout. It colours the clock
 * text and swaps in a weekday image found by resource name. It then sets the hour format, renders
 * a centre-cropped rounded background, binds a click intent and updates through the manager passed
 * in.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import unnamed.WidgetUtils
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig

import java.util.Calendar

import unnamed.AbstractWidget
import unnamed.BackgroundApplier
import unnamed.StringDecoder
import unnamed.WidgetEnvironment
import unnamed.WidgetInfo

class ClockVitalityAdapter(align: Int, info: WidgetInfo) :
    AbstractWidget(align, info, false) {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        center: WidgetEnvironment,
        layerContext: WidgetInfo
    ) {
        // This uses the info passed to onUpdate for config and layout.
        val data: WidgetInfo = layerContext
        // If no saved config parses, the defaults for this code apply, so customConfig is
        // non-null.
        val customConfig = data.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.getDefaultConfig(
                data.code
            )
        // Clock_Vitality_42 gets the 4x2 layout and any other code gets the 2x2 one.
        val defaultConfig = ClockCustomConfig.getDefaultConfig(
            data.code
        )
        //构建RemoteViews
        val views = createRemoteViews(
            context,
            if (data.code == WidgetType.Clock_Vitality_42.code) R.layout.layout_widget_clock_vitality_42_1
            else R.layout.layout_widget_clock_vitality_22_1
        )
        // A disabled custom text colour falls back to this code's default.
        val textColor =
            if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor
        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.textClock2, textColor.color)
        views.setTextColor(R.id.textClock3, textColor.color)
        if (data.code == WidgetType.Clock_Vitality_22.code) {
            views.setTextColor(R.id.textClock3, textColor.color)
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so on a Tuesday the name becomes the
        // prefix followed by 3.
        val DayOfWeek: Int =
            Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val s: String = StringDecoder.decode("")
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        val i: Int = context.resources.getIdentifier(
            s + DayOfWeek,
            StringDecoder.decode(""),
            context.packageName
        )
        // When no image matches, ivWeekDay keeps whatever the layout gives it.
        if (i != 0) views.setImageViewResource(
            R.id.ivWeekDay,
            i
        )
        //设置小时格式
        val trim =
            if (secondUnit.code == WidgetType.Clock_Vitality_22.code) StringDecoder.decode(
                if (customConfig.is24HourFormat) "" else ""
            ) else StringDecoder.decode(if (customConfig.is24HourFormat) "" else "")
        // The value depends on both whether the widget code is Clock_Vitality_22 and
        // is24HourFormat; setCharSequence calls the named setter on textClock2 when the views are
        // applied.
        views.setCharSequence(R.id.textClock2, StringDecoder.decode(""), trim)
        views.setCharSequence(R.id.textClock2, StringDecoder.decode(""), trim)
        // The layout params set the bitmap size.
        val layoutParams =
            WidgetUtils.createLayoutParamsFor(context, data)
        val view = AppCompatImageView(context)
        // CENTER_CROP scales the background to fill the view and crops the overflow.
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.layoutParams = layoutParams
        // On failure the listener falls back to the default background colour and the given error
        // icon.
        BackgroundApplier.applyBackground(
            context, view, customConfig.backgroundColor,
            object : WidgetUtils.OnErrorListener() {
                override fun onError(errorIconId: Int) {
                    view.setBackgroundColor(android.graphics.Color.parseColor(defaultConfig.backgroundColor.color))
                    view.setImageDrawable(ContextCompat.getDrawable(view.context, errorIconId))
                }
            })
        // The view is drawn at layout-param size with the custom alpha into ivBg.
        views.setImageViewBitmap(
            com.lemon.nmbz.R.id.ivBg,
            WidgetUtils.getRoundedBitmapFromView(
                view,
                layoutParams.width,
                layoutParams.height,
                alpha = customConfig.alpha
            )
        )

        // Tapping rootView fires this intent for the minuteSeconds id.
        val pi: PendingIntent =
            createPendingIntent(context, minuteSeconds)
        views.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, pi)

        // The update goes through the manager passed to onUpdate.
        appWidgetManager.updateAppWidget(minuteSeconds, views)
    }
}
