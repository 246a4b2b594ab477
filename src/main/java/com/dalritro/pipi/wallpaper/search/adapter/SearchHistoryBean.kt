/*
 * Holds the name of one search history entry, which starts as an empty string.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

@Keep
open class SearchHistoryBean {
    var name: String = ""
}
