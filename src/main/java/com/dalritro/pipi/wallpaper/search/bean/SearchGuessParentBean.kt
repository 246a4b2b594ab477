/*
 * Holds search page strings and a nullable list of SearchGuessItem hot words.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class SearchGuessParentBean {
    var guideNum: String = ""
    var inputPlaceholder: String = ""
    var tips: String = ""
    var configHotWords: ArrayList<SearchGuessItem>? = null
}
