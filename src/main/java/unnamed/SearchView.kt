/*
 * A view handed the search guess data, which may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchView {
    fun showSearchGuess(bean: SearchGuessParentBean?)
}
