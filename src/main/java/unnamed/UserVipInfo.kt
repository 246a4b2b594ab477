/*
 * Pairs device user info with a VIP info string, both with empty defaults.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo

data class UserVipInfo(
    var userInfo: DevicesUserInfo? = null,
    var vipInfo: String = "",
)
