/*
 * Maps the pushed targetPage number to a page: 1 main, 2 day recommend, 3 transparent, 4 subject,
 * any other value null.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

//小组件携带的自定义数据
@Keep
class WidgetCustomBean : JpushCustomBean() {
    //app的目标跳转页面
    val targetPage_2: PageTag?
        get() = when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> null
        }
}
