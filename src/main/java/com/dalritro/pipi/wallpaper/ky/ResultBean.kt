/*
 * Plain holder for a result string and a device id; @Keep keeps shrinking from renaming it.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep

@Keep
data class ResultBean(
        var result: String = "",
        var deviceId: String = "",
)
