/*
 * Builds a detail page from two stacked layouts and writes a day count from MyAppWidgetHelper into
 * tvLeftDay. Found child views are cached by id.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 太空人小组件详情页面
 */
class TaikongrenDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        addLayout(R.layout.view_super_widget_taikongren_46_1)
        addLayout(R.layout.layout_super_widget_taikongren_46_1)
        // Searches both added layouts and returns the first tvLeftDay in traversal order; if
        // neither has it, the next line fails during construction.
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getDaysLeftInYear().toString() + ""
    }

    private val viewMap = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewMap.clear()
    }

    override fun findViewCached(id: Int): View? {
        // 只缓存找到的 View
        return viewMap[id] ?: findViewById<View?>(id)?.also { viewMap[id] = it }
    }

}
