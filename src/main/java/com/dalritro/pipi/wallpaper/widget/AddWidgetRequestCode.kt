/*
 * Four sources of a widget-add request, codes 1001 to 1004, each labelled for reporting.
 */
package com.dalritro.pipi.wallpaper.widget

/**
 * 请求添加桌面小部件的来源：code 随添加成功的广播带回，des 用于上报
 */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(1001, "推送"),
    QUICK_ENTRY(1002, "快捷入口"),
    WEEK(1003, "周历"),
    ICON(1004, "图标");
}
