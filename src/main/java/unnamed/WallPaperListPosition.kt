/*
 * Bundles a wallpaper list with one index into it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList

data class WallPaperListPosition(
  /**
   * 列表数据源
   */
  var wallPapers: ArrayList<WallPaperBean>,
  var position: Int,
)
