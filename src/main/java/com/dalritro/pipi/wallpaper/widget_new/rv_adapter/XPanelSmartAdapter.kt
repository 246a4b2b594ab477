/*
 * Draws the panel widget by inflating an ordinary view, filling it from the saved config and the
 * current device status, and copying it into the widget's RemoteViews as a bitmap. onUpdate stores
 * the context and calls refresh. Main-thread device status events call refresh again, but only
 * once onUpdate has stored a context, because refresh returns early without one.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetUtils

class XPanelSmartAdapter : BaseWidgetAdapter {
    /**
     * Context from the latest onUpdate; while it is null, event-driven refreshes do nothing.
     */
    private var widgetContext: Context? = null

    private fun refresh() {
        var context = widgetContext ?: return
        // 1. 获取最新的视图
        val widgetView = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)
        // 4.1 背景
        val config = secondUnit.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.default()
        // Default config, used for the alpha in the background callback and for the text color
        // when custom color is disabled.
        val aDefault = XPanelSmartConfig.default()
        val bg = widgetView.findViewById<ImageView>(com.lemon.nmbz.R.id.bg)
        // If applyBackground invokes the callback, the background alpha is reset to the default
        // value.
        BackgroundApplier.applyBackground(context, bg, config.backgroundColor) {
            ImageAlphaHelper.setImageAlpha(bg, aDefault.alpha)
        }
        ImageAlphaHelper.setImageAlpha(bg, config.alpha)
        // 查找组件中的自定义view
        val smartView = widgetView.findViewById<XPanelSmartView>(R.id.smartView)
        // Battery value comes from shared state in NewAppWidgetManager, read at the moment of each
        // refresh.
        val deviceStatusInfo = NewAppWidgetManager.deviceStatus
        smartView.setAvatar(config.avatar.customAvatarBean)
        smartView.setBattery(deviceStatusInfo.primaryCount)
        smartView.setText(config.text.text)

        // When the custom text color is disabled, the default color is used, not the stored one.
        if (config.textColor.disable) {
            smartView.setTextColor(aDefault.textColor.color)
        } else {
            smartView.setTextColor(config.textColor.color)
        }
        // The whole inflated custom view is drawn into one bitmap on the template's bg image, so
        // the widget shows a static snapshot until the next refresh.
        val rv = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        rv.setImageViewBitmap(
            com.lemon.nmbz.R.id.bg,
            WidgetUtils.getViewBitmapForWidget(widgetView, secondUnit)
        )
        rv.setOnClickPendingIntent(
            com.lemon.nmbz.R.id.rootView,
            createPendingIntent(context, minuteSeconds)
        )
        // Replaces this widget's views with the new snapshot and its click intent.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        // Each matching entry in one event triggers its own refresh, so two matching changes
        // redraw twice.
        msg.changes.forEach {
            when (it) {
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("") -> {
                    refresh()
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetRecord: WidgetRecord,
        appWidgetTime: WidgetConfigEntity
    ) {
        // Must be set before refresh, which needs a context.
        widgetContext = context
        refresh()
    }

    constructor(appWidgetId: Int, widgetConfig: WidgetConfigEntity) : super(
        appWidgetId,
        widgetConfig
    )
}
