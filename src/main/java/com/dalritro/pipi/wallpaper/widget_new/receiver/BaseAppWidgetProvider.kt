/*
 * Serves as the common base for the sized widget providers, which supply a layout, a root view id
 * and a tap PendingIntent. On each update it renders every listed widget with that layout and tap
 * action. Lifecycle callbacks are logged and then handed to NewAppWidgetManager, and every
 * received intent also goes to its dispatchIntent after the framework's own routing.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import unnamed.Logger
import unnamed.TextCodec

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * The log tag is a decoded prefix plus the runtime class, so each subclass logs under its own
     * class.
     */
    private val TAG = TextCodec.decode("") + javaClass

    abstract fun getLayoutId(): Int
    abstract fun getRootViewId(): Int
    //创建点击事件 PendingIntent
    abstract fun createClickIntent(context: Context, widgetId: Int): PendingIntent


    /**
     * Builds fresh RemoteViews for each id and pushes them. A null context returns early and null
     * ids skip the loop. A null manager still builds the views but never pushes them, and the log
     * line runs anyway, printing null for a missing id list.
     */
    private fun updateWidgets(
        context: Context?,
        manager: AppWidgetManager?,
        ids: IntArray?
    ) {
        context ?: return
        ids?.forEach {
            val views = RemoteViews(context.packageName, getLayoutId())
            // The tap target is the rootView id from the com.lemon.nmbz resources, which is the
            // same id every subclass here returns from getRootViewId.
            views.setOnClickPendingIntent(R.id.rootView, createClickIntent(context, it))
            manager?.updateAppWidget(it, views)
        }

        Logger.log(
            TAG,
            "${TextCodec.decode("")}${ids?.joinToString(TextCodec.decode(""))}" +
                    "${TextCodec.decode("")}$manager"
        )
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger.log(TAG, TextCodec.decode(""))
        Logger.log(TAG, TextCodec.decode("") + appWidgetIds.joinToString(TextCodec.decode("")))
        NewAppWidgetManager.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        Logger.log(TAG, TextCodec.decode(""))
        Logger.log(TAG, TextCodec.decode(""))
        NewAppWidgetManager.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        Logger.log(TAG, TextCodec.decode(""))
        Logger.log(TAG, TextCodec.decode(""))
        // The first widget instance being enabled restarts the manager's services.
        NewAppWidgetManager.restartServices(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive first routes the framework's widget actions to onUpdate, onDeleted and
        // the other callbacks. The same intent is then forwarded to the manager as well.
        super.onReceive(context, intent)
        context ?: return
        intent ?: return

        NewAppWidgetManager.dispatchIntent(context, intent)
    }

    override fun onRestored(
        context: Context?,
        oldWidgetIds: IntArray?,
        newWidgetIds: IntArray?
    ) {
        Logger.log(TAG, TextCodec.decode(""))
        Logger.log(
            TAG,
            "${TextCodec.decode("")}${oldWidgetIds?.joinToString(TextCodec.decode(""))}" +
                    "${TextCodec.decode("")}${newWidgetIds?.joinToString(TextCodec.decode(""))}"
        )
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        Logger.log(TAG, TextCodec.decode(""))
        Logger.log(TAG, TextCodec.decode("") + appWidgetIds?.joinToString(TextCodec.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Widgets are redrawn before the manager hears about the update. The null check comes only
        // afterwards because updateWidgets already handles a null context on its own.
        updateWidgets(context, appWidgetManager, appWidgetIds)
        context ?: return
        NewAppWidgetManager.onAppWidgetsUpdated(context, appWidgetManager, appWidgetIds)
    }

}
