package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A tab of the theme list: its title and the category code its themes are requested by. */
@Keep
class ThemeTabBean : Serializable {
    var name: String? = ""
    var code: String? = ""
}
