/*
 * View contract that receives wallpaper beans, plus everything ValueCallback2 declares.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperView : ValueCallback2 {
    fun setWallPapers(list: ArrayList<WallPaperBean>)
}
