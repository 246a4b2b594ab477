/*
 * Supplies the 2×1 default layout and root view id to the shared base provider. It also builds the
 * tap action, which opens the widget selection screen for the widget that was tapped.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

import unnamed.TextCodec

class AppWidget21Provider : BaseAppWidgetProvider() {
    override fun getLayoutId(): Int {
        return R.layout.new_widget_default_2_1
    }

    override fun getRootViewId(): Int {
        return com.lemon.nmbz.R.id.rootView
    }

    override fun createClickIntent(context: Context, widgetId: Int): PendingIntent {
        // The request code is 1000 plus the widget id, so widget 12 uses 1012. Each placed widget
        // keeps a separate PendingIntent, and FLAG_UPDATE_CURRENT refreshes only that one widget's
        // extras.
        val requestCode = 1000 + widgetId
        val act = AppWidgetSelectAct.launcher.buildIntent(context, widgetId, TextCodec.decode(""))
        return PendingIntent.getActivity(
            /* context = */ context,
            /* requestCode = */ requestCode,
            /* intent = */ act,
            /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
