/*
 * Shows the current time as soon as the view is built, using format24Hour or format12Hour as
 * chosen by is24HourModeEnabled. It also offers the id-to-view cache used by the other widget
 * views.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

/**
 * 小组件上的时钟文字，创建时立即按格式显示当前时间
 *
 */
open class WidgetTextClock : TextClock {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, -1)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
        context,
        attr,
        defStyle
    )

    /**
     * Both shorter constructors delegate to the three-argument one, so this runs once per
     * instance, after TextClock's constructor has finished.
     */
    init {
        updateTimeText()
    }

    /**
     * 按当前的24/12小时制格式刷新显示的时间内容
     */
    private fun updateTimeText() {
        val use24HourMode = is24HourModeEnabled
        var timeFormat = format24Hour
        val time12FormatStr = format12Hour
        if (timeFormat == null && time12FormatStr == null) {
            return
        }
        // The format for the active mode wins and the other is a fallback. For example, in 24-hour
        // mode with only format12Hour set, the 12-hour pattern is used.
        timeFormat = if (use24HourMode) {
            timeFormat ?: time12FormatStr
        } else {
            time12FormatStr ?: timeFormat
        }

        // timeZone is a zone id string. When it is null, Calendar.getInstance uses the default
        // zone.
        val calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        calendar.timeInMillis = System.currentTimeMillis()
        text = DateFormat.format(timeFormat, calendar)
    }

    // 按 id 缓存查找到的子 View
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(
            id
        ) {
            findViewById<View>(id) ?: return null
        }
    }
}
