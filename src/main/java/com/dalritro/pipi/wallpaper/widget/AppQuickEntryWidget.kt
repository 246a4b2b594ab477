/*
 * A widget whose bean carries the code "quickEntry"; EventType numbers its six buttons from 1 to
 * 6.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 直达按钮小部件
 */
class AppQuickEntryWidget : BaseAppWidget() {

    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = "quickEntry"
        }
    }

    /** 直达按钮的点击事件 */
    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6);
    }
}
