/*
 * Sets up a stacked collection widget and handles taps on its items. onUpdate binds each widget's
 * stack view to GirdWidgetService, sets an empty view and sets a broadcast template aimed back at
 * this provider. onReceive turns that broadcast into a toast showing the tapped position. The
 * lifecycle overrides only call the superclass.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec

class StackWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Action string that marks item-click broadcasts sent through the pending-intent template.
         */
        @JvmField
        val ACTION_TOAST_CLICK = TextCodec.decode("")
        @JvmField
        val EXTRA_ITEM_POSITION = TextCodec.decode("")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }


    override fun onReceive(context: Context, intent: Intent) {
        val mgr = AppWidgetManager.getInstance(context)
        if (intent.action == ACTION_TOAST_CLICK) {
            // Missing extras fall back to INVALID_APPWIDGET_ID for the widget id and to 0 for the
            // position.
            val appWidgetId = intent.getIntExtra(TextCodec.decode(""), AppWidgetManager.INVALID_APPWIDGET_ID)
            val viewIndex = intent.getIntExtra(EXTRA_ITEM_POSITION, 0)
            Toast.makeText(context, TextCodec.decode("") + viewIndex, Toast.LENGTH_SHORT)
                .show()
        }
        // Calling super keeps the standard AppWidgetProvider broadcasts, such as update,
        // dispatching normally.
        super.onReceive(context, intent)
    }


    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            val intent = Intent(context, GirdWidgetService::class.java)
            intent.putExtra(TextCodec.decode(""), appWidgetId)
            // Setting the intent's data to its own URI makes each widget's intent distinct,
            // because Intent.filterEquals compares data but ignores extras.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val rv = RemoteViews(context.packageName, R.layout.test_widget_layout)
            // 设置适配器
            rv.setRemoteAdapter(appWidgetId, R.id.stack_view, intent)
            // 当数据没有的时候显示的view
            rv.setEmptyView(R.id.stack_view, R.id.empty_view)
            // toast所需的点击Intent和其广播
            val toastIntent = Intent(context, StackWidgetProvider::class.java)
            toastIntent.action = StackWidgetProvider.ACTION_TOAST_CLICK
            toastIntent.putExtra(TextCodec.decode(""), appWidgetId)
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            // Item taps in the stack fill in this template, so the broadcast returns to onReceive
            // with ACTION_TOAST_CLICK.
            val toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // 设置setPendingIntentTemplate
            rv.setPendingIntentTemplate(R.id.stack_view, toastPendingIntent)

            appWidgetManager.updateAppWidget(appWidgetId, rv)

        }

        // Runs after every widget id has been bound and pushed.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }
}
