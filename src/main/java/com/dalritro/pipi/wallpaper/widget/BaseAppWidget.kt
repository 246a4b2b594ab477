/*
 * Base provider for widgets backed by WidgetPinner. Each subclass supplies a WidgetBean for a
 * widget id. onUpdate turns every updated id into a bean and registers it, onDeleted unregisters
 * each removed id, and onEnabled starts the widget service when the first instance appears.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.WidgetPinner

/**
 * 所有 AppWidgetProvider 需要继承的公共的基类
 *
 * 定义了 1 个抽象方法：
 * 1. getWidgetBean  ：该方法需要返回当前 AppWidgetProvider 所对应的 WidgetBean 对象
 *
 */
abstract class BaseAppWidget : AppWidgetProvider() {


    override fun onDeleted(
        context: Context, appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            WidgetPinner.removeWidget(context, appWidgetId)
        }
    }

    /**
     * This runs only when the first instance of a subclass provider is placed, not for each later
     * instance.
     */
    override fun onEnabled(context: Context) {
        WidgetPinner.startWidgetService(context = context)
    }

    override fun onDisabled(context: Context) {

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // getWidgetBean is called again for every id on each update, so it must build a bean
            // for any id the host passes.
            WidgetPinner.addWidget(context = context, widgetBean = getWidgetBean( appWidgetId))
        }
    }

    /**
     * Subclasses map a host widget id to the bean that describes what to pin for that instance.
     */
    abstract fun getWidgetBean(
        appWidgetId: Int
    ): WidgetBean

}
