/*
 * Pairs a NewPeopleVipBean with a mutable tag string, empty by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean

data class NewPeopleVipInfo(
    var vipBean: NewPeopleVipBean,
    var tag: String = ""
)
