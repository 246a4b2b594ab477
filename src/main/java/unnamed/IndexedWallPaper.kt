/*
 * Pairs a wallpaper with a position index; both fields can be reassigned.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class IndexedWallPaper(var position: Int, var wallPaper: WallPaperBean)
