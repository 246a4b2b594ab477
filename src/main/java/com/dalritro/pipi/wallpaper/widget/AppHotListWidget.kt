/*
 * Supplies BaseAppWidget with a WidgetBean for the given widget id, with its code set to a fixed
 * decoded value.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.TextCodec

class AppHotListWidget : BaseAppWidget() {

    override fun getWidgetBean(appWidgetId: Int): WidgetBean {

        return com.dalritro.pipi.wallpaper.widget.bean.WidgetBean(appWidgetId).apply {

            code = TextCodec.decode("")
        }
    }

}
