/*
 * Carries one orderStatus value, which defaults to 0 when not given.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class KyOrderBean(
    var orderStatus: Int = 0
)
