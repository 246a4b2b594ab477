/*
 * Represents a place by coordinates and administrative names. Equality looks only at latitude and
 * longitude, so two beans with the same coordinates but different names compare equal.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.TextCodec

@Keep
data class LocationBean(
    val latitude: Double, //纬度
    val longitude: Double, //经度
    val country: String = TextCodec.decode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {
    /**
     * For example, city "A" with district "A" gives "A", while "A" with "B" gives "A B".
     */
    fun cityAndDistrict() = if (city == district) city else "$city $district"

    override fun equals(other: Any?): Boolean {
        val otherBean = other as? LocationBean ?: return false
        return otherBean.latitude == this.latitude && otherBean.longitude == this.longitude
    }

    companion object {
        fun defaultLocation() = LocationBean(
            0.0,
            104.066541,
            province = TextCodec.decode(""),
            city = TextCodec.decode(""),
            district = TextCodec.decode("")
        )
    }
}
