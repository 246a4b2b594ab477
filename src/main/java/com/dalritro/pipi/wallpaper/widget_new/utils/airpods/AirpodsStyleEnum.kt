package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R

/**
 * AirPods 弹窗样式：widgetCode 为组件编码，resName 为动画资源目录名，resId 为样式封面图
 */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val resId: Int) {
    Xiao("Airpods_Xiao", "xiao", R.drawable.img_airpods_style_xiao),
    Taikongren("Airpods_Taikongren", "taikongren", R.drawable.img_airpods_style_taikongren);

    /** The style's name in the analytics events */
    val recordName: String get() = resName
}
