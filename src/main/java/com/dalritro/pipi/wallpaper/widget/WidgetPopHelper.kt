/*
 * Opens the day recommendation page from the given activity, with no other check.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity

/**
 * 从桌面小部件、固定小部件或推送进入时，启动后弹出每日推荐
 */
object WidgetPopHelper {
    fun showWidgetPop(activity: Activity) {
        DayRecommendActivity.start(activity)
    }
}
