package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

/**
 * AirPods 弹窗样式：widgetCode 为组件编码，resName 为动画资源目录名
 */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String) {
    Xiao("Airpods_Xiao", "xiao"),
    Taikongren("Airpods_Taikongren", "taikongren");
}
