/*
 * Two separate setters deliver the wallpaper items and the day's recommendation, and
 * ValueCallback2 adds its own value callback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 首页壁纸列表及其头部的每日推荐 */
interface HomeHeaderView : ValueCallback2 {
    fun setHomeItems(list: ArrayList<WallPaperBean>)
    fun setRecommendInfo(bean: HomeDayRecommendInfo)
}
