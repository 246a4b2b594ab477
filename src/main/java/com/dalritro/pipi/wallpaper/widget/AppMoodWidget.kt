/*
 * Gives BaseAppWidget a WidgetBean for each widget id, with a fixed decoded code.
 */
package com.dalritro.pipi.wallpaper.widget

import unnamed.TextCodec

class AppMoodWidget : BaseAppWidget() {

    override fun getWidgetBean(appWidgetId: Int): com.dalritro.pipi.wallpaper.widget.bean.WidgetBean {
        return com.dalritro.pipi.wallpaper.widget.bean.WidgetBean(appWidgetId).apply {

            code = TextCodec.decode("")
        }
    }

}
