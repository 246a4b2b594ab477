/*
 * Mutable data holder that wraps one list of WallPaperBean items.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperHolder(
    var wallPapers: ArrayList<WallPaperBean>
)
