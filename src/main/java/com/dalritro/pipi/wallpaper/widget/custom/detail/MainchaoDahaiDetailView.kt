/*
 * Builds a detail view from two stacked layouts and shows the days left in the current year, after
 * a prefix from TextCodec.decode, in the tvLeftDay label.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import unnamed.TextCodec

/**
 * 面朝大海详细信息视图
 */
public class MainchaoDahaiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        // 添加详情布局
        addLayout(R.layout.view_super_widget_mianchaodahai_46_1)
        // Both layouts are added before the lookup, so tvLeftDay must exist in one of them.
        addLayout(R.layout.layout_super_widget_mianchaodahai_46_1)

        // 填充今年剩余时间
        findViewById<TextView>(R.id.tvLeftDay)
            .text =
            TextCodec.decode("") + MyAppWidgetHelper.getDaysLeftInYear() + ""
    }
}
