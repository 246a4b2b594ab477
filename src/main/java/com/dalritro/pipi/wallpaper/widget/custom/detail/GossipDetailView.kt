/*
 * Supplies a detail view whose inflateContent adds a single layout and binds no data into it at
 * runtime.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 八卦详细信息视图
 */
public class GossipDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        // 添加详情布局
        addLayout(R.layout.layout_super_widget_gossip_46_1)
    }
}
