/*
 * Adds layout type, text, class name and an extra string to the push payload, and maps the numeric
 * target code onto a PageTag.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.PageTag

//接收到的自定义数据
@Keep
class NotificationCustomBean : JpushCustomBean() {
    // 布局样式
    var layoutType = 0
    //文案内容
    var copywritingContent: String = ""
    //自定义类名
    var className: String = ""
    //跳转传递的页面额外字符串
    var extra: String = ""

    //app的目标跳转页面类型
    val targetPageTag: PageTag
        get() = when(targetPage){
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> {
                // Any code outside 1–4, including the default 0, falls back to MAIN.
                PageTag.MAIN
            }
        }
}
