/*
 * Carries a single required day count; @Keep preserves the class.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class KyVipBean(
     var day: Int
)
