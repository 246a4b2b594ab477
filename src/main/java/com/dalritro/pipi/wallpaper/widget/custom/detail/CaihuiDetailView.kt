/*
 * Stacks two layouts into a detail view and shows how far through the year today is, as a whole
 * percentage written both to a text label and to a progress bar.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec

/**
 * 彩绘主题详细信息视图
 */
public class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun inflateContent() {
        // 添加详情布局
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)

        // 进度计算
        val passDay = helper.dayOfYear
        val hasDay = helper.daysInYear

        // The float result is truncated toward zero, so day 73 of 365 gives 0.2 × 100 = 20, and
        // day 100 gives 27.39, which becomes 27.
        val progress = ((passDay.toFloat() / hasDay) * 100).toInt()
        val progressBar = findViewById<ProgressBar>(com.lemon.nmbz.R.id.tvProgress)
        val tvProgressText = findViewById<TextView>(R.id.tvProgressText)
        // The percentage is appended after a prefix from TextCodec.decode.
        tvProgressText.text = TextCodec.decode("") + progress + "%"
        progressBar.progress = progress
    }
}
