/*
 * Pairs a list row's view holder with the wallpaper bean it shows.
 */
package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperHolder2(
  var holder: BaseViewHolder,
  var wallPaper: WallPaperBean,
)
