/*
 * A view interface that receives the loaded featured wallpaper list to display.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 4K 精选列表 */
interface FeaturedView : ValueCallback2 {
    fun setFeaturedList(list: ArrayList<WallPaperBean>)
}
