/*
 * A screen that receives the popular recommendations bean once it is loaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

interface PopularView : ValueCallback2 {
    fun setPopularRecommend(bean: PopularRecommendBean)
}
