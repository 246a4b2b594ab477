/*
 * A serializable bean with one mask image URL, empty rather than null by default.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class GravityGroup : Serializable {
    var maskUrl: String? = ""
}
