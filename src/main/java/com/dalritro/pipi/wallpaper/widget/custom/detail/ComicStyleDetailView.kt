/*
 * Builds a detail view from two stacked layouts, then hands the finished view to a
 * StatsViewBinder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StatsViewBinder

/**
 * 漫画风格详细信息视图
 */
public class ComicStyleDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        val bindRunnable = StatsViewBinder()

        // 添加详情布局
        addLayout(R.layout.view_super_widget_comic_style_46_1)
        addLayout(R.layout.layout_super_widget_comic_style_46_1)

        // This runs after both addLayout calls, so the inflated children are already attached when
        // the binder receives this view.
        bindRunnable.bindStatsView(this)
    }
}
