/*
 * A view interface that receives a list of wallpaper items through setFeedItems.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface FeedView : ValueCallback2 {
    fun setFeedItems(list: ArrayList<WallPaperBean>)
}
