/*
 * setAuthorList hands the page its loaded wallpapers as an ArrayList.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 按分类/关键词/作者加载的壁纸列表页 */
interface AuthorView : ValueCallback2 {
    fun setAuthorList(list: ArrayList<WallPaperBean>)
}
