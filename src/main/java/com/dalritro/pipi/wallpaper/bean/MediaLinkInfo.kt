package com.dalritro.pipi.wallpaper.bean

import androidx.annotation.Keep

/** Keys of the outside links: QQ customer service, QQ group, Douyin and Kuaishou users. */
@Keep
class MediaLinkInfo {
    var customerKey: String? = null
    var qqGroupKey: String? = null
    var douYinUserId: String? = null
    var kuaiShouUserId: String? = null
}
