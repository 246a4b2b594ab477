/*
 * Builds a card preview by passing two layout resources to addLayout, then handing this view to a
 * new IosWidgetView through bindStats.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.IosWidgetView

/**
 * 卡片预览View（46*1）
 */
internal class iOSDetailView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        val iosWidgetView = IosWidgetView()
        addLayout(R.layout.view_super_widget_ios_46_1)
        addLayout(R.layout.layout_super_widget_ios_46_1)
        // bindStats runs after both layouts are added, so it gets the view with its content in
        // place.
        iosWidgetView.bindStats(this)
    }
}
