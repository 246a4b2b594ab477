/*
 * One search guess: its name and an Int type, empty and 0 by default.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type: Int = 0
}
