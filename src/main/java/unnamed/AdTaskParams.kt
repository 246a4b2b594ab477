package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdTag

/** Ad task parameters. */
data class AdTaskParams(
    var fromPage: String? = "",
    var belongType: Int = 0,
    var adTask: AdTag = AdTag.AD_20001
)
