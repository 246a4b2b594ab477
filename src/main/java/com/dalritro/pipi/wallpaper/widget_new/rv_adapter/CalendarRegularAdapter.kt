/*
 * Renders a calendar widget into RemoteViews and pushes it to AppWidgetManager under
 * minuteSeconds. onUpdate stores the Context and calls refresh, and an EventBus handler calls
 * refresh again on the main thread when a matching device status event arrives. refresh picks a
 * layout by widget code, fills weekday and lunar date text, applies one text colour, draws an
 * off-screen image view into a rounded background bitmap and attaches a click PendingIntent. Until
 * onUpdate has run once, refresh returns without drawing.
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
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidget
import unnamed.BackgroundApplier
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetEnvironment
import unnamed.WidgetInfo

class CalendarRegularAdapter(align: Int,
                             info: WidgetInfo) :
    AbstractWidget(align, info, false) {
    /**
     * Kept between onUpdate and later event-driven refreshes; it stays null until the first
     * onUpdate.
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
     * MAIN thread mode means refresh, which builds views and touches AppWidgetManager, runs on the
     * main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onDeviceStatusChangeMsg(textClock1: unnamed.DeviceStatusEvent) {
        // Only events whose first component contains the decoded key cause a redraw; all others
        // are ignored.
        if (textClock1.component1().contains(StringDecoder.decode(""))) {
            refresh()
        }
    }

    private fun refresh() {
        val data = secondUnit
        // An event that arrives before onUpdate has set the context does nothing.
        if (context == null) return
        val widgetType = data.code
        // Saved settings win, and a null parse falls back to the defaults for this code, so
        // customConst is never null below.
        var customConst = data.parseConfig(CalendarCustomConfig::class.java)
        if (customConst == null) {
            customConst = CalendarCustomConfig.fromCode(widgetType)
        }
        // Defaults are kept apart for the colour and background fallbacks; Calendar_Regular_1 gets
        // the red layout and every other code gets the clouds layout.
        val defaultConst = CalendarCustomConfig.fromCode(widgetType)
        //构建RemoteViews
        val views = createRemoteViews(
            context!!,
            if (data.code == WidgetType.Calendar_Regular_1.code)
                R.layout.layout_widget_non_mainstream_red_22
            else R.layout.layout_widget_cute_clouds_22
        )
        views.setTextViewText(
            R.id.textClock2,
            WidgetUtils.getWeekdayName()
        )
        views.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDate())
        // A disabled custom text colour falls back to the default for this code, and that one
        // colour is applied to all four clock text views.
        val textColor =
            if (customConst.textColor.disable) defaultConst.textColor else customConst.textColor
        views.setTextColor(R.id.textClock1, textColor.color)
        views.setTextColor(R.id.textClock2, textColor.color)
        views.setTextColor(R.id.textClock3, textColor.color)
        views.setTextColor(R.id.textClock4, textColor.color)
        // These width and height values also size the background bitmap below.
        val layoutParams = WidgetUtils.createLayoutParamsFor(context!!, data)
        // The image view is never attached to a window; it only serves as a surface to draw the
        // background into a bitmap.
        val view = AppCompatImageView(context!!)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.layoutParams = layoutParams
        // If the background cannot be applied, the listener paints the default background colour
        // and shows the given error icon. Color.parseColor throws IllegalArgumentException on an
        // unparseable colour string.
        BackgroundApplier.applyBackground(
            context!!, view, customConst.backgroundColor,
            object : WidgetUtils.OnErrorListener() {
                override fun onError(errorIconId: Int) {
                    view.setBackgroundColor(android.graphics.Color.parseColor(defaultConst.backgroundColor.color))
                    view.setImageDrawable(ContextCompat.getDrawable(view.context, errorIconId))
                }
            })
        // The view is drawn at the layout-param size with the custom alpha and placed in ivBg,
        // whose id comes from com.lemon.nmbz.R.
        views.setImageViewBitmap(
            com.lemon.nmbz.R.id.ivBg,
            WidgetUtils.getRoundedBitmapFromView(view, layoutParams.width, layoutParams.height, alpha = customConst.alpha)
        )

        // A tap anywhere on rootView fires this intent, which is built for the minuteSeconds id.
        val pi: PendingIntent = createPendingIntent(context!!, minuteSeconds)
        views.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, pi)
        // The manager comes from the context because an event-driven refresh has no manager
        // parameter.
        val time = AppWidgetManager.getInstance(context)
        time.updateAppWidget(minuteSeconds, views)
    }
}
