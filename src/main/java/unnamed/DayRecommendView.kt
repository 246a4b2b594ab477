/*
 * A screen given one DayRecommendListBean through setDayRecommendList, plus ValueCallback2's
 * members.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

interface DayRecommendView : ValueCallback2 {
    fun setDayRecommendList(bean: DayRecommendListBean)
}
