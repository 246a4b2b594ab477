/*
 * Serializable author name and avatar; @Keep stops the shrinker renaming them.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 作者信息
 */
@Keep
class AuthorBean : Serializable {
    var name: String? = ""
    var headUrl: String? = ""
}
