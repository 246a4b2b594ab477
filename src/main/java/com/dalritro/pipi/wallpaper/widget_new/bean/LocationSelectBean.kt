/*
 * Holds a picked location's fields as strings and converts them into a LocationBean, parsing the
 * coordinate strings into doubles on the way.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class LocationSelectBean(
        /**
         * 城市代码
         */
        val code: String = "",
        /**
         * 城市名称
         */
        val nameCn: String = "",
        /**
         * 县区名称
         */
        val districtCn: String = "",
        /**
         * 省份名称
         */
        val provCn: String = "",
        /**
         * 经度
         */
        val lng: String = "",

        /**
         * 纬度
         */
        val lat: String = "",

        /**
         * 搜索关键字
         */
        val searchCn: String = "") {


    fun toLocationBean(source: Int): LocationBean {
        // Latitude is passed first, then longitude; an empty or non-numeric string becomes 0.0, so
        // an unparsed location maps to the point 0,0 rather than throwing.
        return LocationBean(
                lat.toDoubleOrNull() ?: 0.0,
                lng.toDoubleOrNull() ?: 0.0,
                province = provCn,
                city = districtCn,
                district = nameCn,
                source = source
        )
    }
}
