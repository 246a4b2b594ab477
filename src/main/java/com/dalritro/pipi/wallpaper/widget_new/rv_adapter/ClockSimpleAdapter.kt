/*
 * Draws a simple clock widget in one of three sizes and redraws it both on onUpdate and on
 * matching EventBus device status events. onUpdate stores the Context and calls refresh, which
 * returns early until a context exists. refresh merges saved and default clock settings and picks
 * a layout by code. It colours the clock text, writes the current month and day on every size
 * except 4x2, sets the hour format and renders a rounded background bitmap. It then binds a click
 * intent and pushes the views to AppWidgetManager under minuteSeconds.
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

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidget
import unnamed.BackgroundApplier
import unnamed.DeviceStatusEvent
import unnamed.TwoDigitFormatter
import unnamed.StringDecoder
import unnamed.WidgetEnvironment
import unnamed.WidgetInfo

class ClockSimpleAdapter(align: Int,
                          info: WidgetInfo) :
    AbstractWidget(align, info, false) {
    /**
     * This field stays null until the first onUpdate, and refresh does nothing while it is null.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        center: WidgetEnvironment,
        layerContext: WidgetInfo
    ) {
        this.context = context
        refresh()
    }

    /**
     * The handler runs on the main thread, so refresh never builds views on a posting background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onDeviceStatusChangeMsg(textClock1: unnamed.DeviceStatusEvent) {
        // Only events whose first component contains the decoded key trigger a redraw.
        if (textClock1.component1().contains(StringDecoder.decode(""))) {
            refresh()
        }
    }

    private fun refresh() {
        val data: WidgetInfo = secondUnit
        // This guard covers an event that arrives before any onUpdate.
        if (context == null) return
        // A null parse falls back to the defaults for this code, so customConfig is non-null
        // below.
        val customConfig = data.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.getDefaultConfig(
                data.code
            )
        // Layouts are chosen by code: Clock_Simple_42 and Clock_Simple_44 each have their own
        // layout, and any other code gets the 2x2 one.
        val defaultConfig = ClockCustomConfig.getDefaultConfig(
            data.code
        )
        //构建RemoteViews
        val views = createRemoteViews(
            context!!,
            if (data.code == WidgetType.Clock_Simple_42.code) R.layout.layout_widget_clock_simple_42_1
            else if (data.code == WidgetType.Clock_Simple_44.code) R.layout.layout_widget_clock_simple_44_1
            else R.layout.layout_widget_clock_simple_22_1
        )
        // A disabled custom text colour is replaced by the default one for this code.
        val textColor =
            if (customConfig.textColor.disable) defaultConfig.textColor else customConfig.textColor
        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.textClock2, textColor.color)
        views.setTextColor(R.id.textClock3, textColor.color)
        views.setTextColor(R.id.textClock4, textColor.color)
        // Every code except Clock_Simple_42 shows a date in text2.
        if (data.code != WidgetType.Clock_Simple_42.code) {
            views.setTextColor(R.id.text2, textColor.color)
            // Calendar.MONTH counts from 0, so the +1 turns March (2) into 3 before formatting.
            val month =
                TwoDigitFormatter.format(
                    Calendar.getInstance().get(Calendar.MONTH) + 1
                )
            // DAY_OF_MONTH already starts at 1, so it needs no offset.
            val day =
                TwoDigitFormatter.format(
                    Calendar.getInstance().get(
                        Calendar.DAY_OF_MONTH
                    )
                )
            // The date is read only when refresh runs, so it updates on the next onUpdate or
            // matching event, not at midnight.
            views.setTextViewText(
                R.id.text2,
                month + StringDecoder.decode("") + day + ""
            )
        }
        //设置小时格式
        views.setCharSequence(
            R.id.textClock3,
            StringDecoder.decode(""),
            StringDecoder.decode(if (customConfig.is24HourFormat) "" else "")
        )
        // setCharSequence calls the named setter on textClock3 when the views are applied; the
        // value depends on is24HourFormat.
        views.setCharSequence(
            R.id.textClock3,
            StringDecoder.decode(""),
            StringDecoder.decode(if (customConfig.is24HourFormat) "" else "")
        )
        // The layout params set the size of the background bitmap.
        val layoutParams =
            WidgetUtils.createLayoutParamsFor(context!!, data)
        // The view is never attached; it only serves as a drawing surface for the background.
        val view = AppCompatImageView(context!!)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = layoutParams
        // On failure the listener paints the default background colour and the given error icon.
        BackgroundApplier.applyBackground(
            context!!, view, customConfig.backgroundColor,
            object : WidgetUtils.OnErrorListener() {
                override fun onError(errorIconId: Int) {
                    view.setBackgroundColor(android.graphics.Color.parseColor(defaultConfig.backgroundColor.color))
                    view.setImageDrawable(ContextCompat.getDrawable(view.context, errorIconId))
                }
            })
        // The drawn view becomes the ivBg bitmap with the custom alpha.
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
            createPendingIntent(context!!, minuteSeconds)
        views.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, pi)

        // The manager is looked up from the context because an event-driven refresh receives none.
        val time = AppWidgetManager.getInstance(context)
        time.updateAppWidget(minuteSeconds, views)
    }
}
