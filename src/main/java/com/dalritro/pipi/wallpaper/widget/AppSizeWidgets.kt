/*
 * Four widgets that differ only in the columns and rows they put in their WidgetBean. Every other
 * field keeps its default, so code, name and URLs start as null.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** 2x1 的服务端小部件，内容由固定时选择的 WidgetBean 决定 */
class App21Widget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int) = WidgetBean(appWidgetId, colNum = 2, rowNum = 1)
}

/** 2x2 的服务端小部件 */
class App22Widget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int) = WidgetBean(appWidgetId, colNum = 2, rowNum = 2)
}

/** 4x2 的服务端小部件 */
class App42Widget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int) = WidgetBean(appWidgetId, colNum = 4, rowNum = 2)
}

/** 4x4 的服务端小部件 */
class App44Widget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int) = WidgetBean(appWidgetId, colNum = 4, rowNum = 4)
}
