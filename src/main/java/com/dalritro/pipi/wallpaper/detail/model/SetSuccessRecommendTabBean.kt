/*
 * A tab's code and display name; @Keep stops the code shrinker from renaming them.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = ""
    var tabName: String? = ""
}
