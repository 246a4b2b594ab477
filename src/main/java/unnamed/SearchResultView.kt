/*
 * A view handed a search's wallpaper results together with the keyword that produced them.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface SearchResultView : ValueCallback2 {
    fun showResults(list: ArrayList<WallPaperBean>, keyword: String)
}
