/*
 * Refreshes one quick-start bar on the home screen. The edit page's view is rendered off-screen,
 * captured as a bitmap, and shown in a RemoteViews layout chosen by the widget code. A tap on the
 * widget fires the pending intent that createPendingIntent builds for this appWidgetId.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.lemon.nmbz.R
import unnamed.BaseWidgetAdapter
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetUtils

/**
 * 快捷启动栏：用编辑页的同一视图画出组件，点击进入编辑
 */
class QuickStartBarAdapter(appWidgetId: Int, config: WidgetConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    override fun onUpdate(context: Context, manager: AppWidgetManager, data: WidgetRecord, config: WidgetConfigEntity) {
        val provider = QuickStartBarEditProvider(config)
        // A throwaway FrameLayout is the parent for building the view. The order is build, then
        // fill with initContent, then capture.
        provider.createView(context, FrameLayout(context))
        provider.initContent(context)
        // Each listed size code maps to its own layout; any other code falls back to the 22
        // layout.
        val layoutId = when (config.code) {
            WidgetType.Quick_Start_Bar_12.code -> R.layout.layout_widget_custom_remote_temple_12
            WidgetType.Quick_Start_Bar_21.code -> R.layout.layout_widget_custom_remote_temple_21
            WidgetType.Quick_Start_Bar_42.code -> R.layout.layout_widget_custom_remote_temple_42
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val views = createRemoteViews(context, layoutId)
        // The whole widget face is the captured bitmap in the bg image view.
        views.setImageViewBitmap(R.id.bg, WidgetUtils.getViewBitmapForWidget(provider.requireRootView(), config))
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, appWidgetId))
        // Sends the full RemoteViews to the launcher, replacing whatever the widget showed before.
        manager.updateAppWidget(appWidgetId, views)
    }
}
