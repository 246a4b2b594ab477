/*
 * Builds a detail view from one layout, then passes the view to a StatusViewUpdater.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StatusViewUpdater

/**
 * 酷洛米详细信息视图
 */
public class KulomiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        val bindRunnable = StatusViewUpdater()

        // 添加详情布局
        addLayout(R.layout.view_super_widget_kulomi_46_1)

        // This is called after addLayout, so the layout's children are already attached when the
        // updater receives this view.
        bindRunnable.updateStatusViews(this)
    }
}
