/*
 * Builds a detail page from two stacked layouts and passes it to StepWidgetUpdater to fill in step
 * views. Found child views are cached by id.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.StepWidgetUpdater

/**
 * 拟物详情页面
 */
class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        val gs = StepWidgetUpdater()
        addLayout(R.layout.layout_super_widget_quaiobject_46_1)
        addLayout(R.layout.view_super_widget_quaiobject_46_1)
        gs.updateStepViews(this)
    }

    /**
     * Assigned only after the base constructor has already run inflateContent, so findViewCached
     * cannot be used from inflateContent.
     */
    private val viewMap = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewMap.clear()
    }

    override fun findViewCached(id: Int): View? {
        // 只缓存找到的 View
        return viewMap[id] ?: findViewById<View?>(id)?.also { viewMap[id] = it }
    }

}
