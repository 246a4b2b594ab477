/*
 * A horizontal row of theme swatches, each drawn as a solid color parsed from a string, that
 * reports the chosen WidgetTheme to the registered listener. Setup is deferred to post in the same
 * order as the text color picker: inflate, attach the adapter, install the tap handler, load the
 * data. No selection is kept; each tap maps its position straight to a theme.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import kotlinx.android.synthetic.main.widget_detail_customization_theme_style.view.*
import kotlinx.android.synthetic.main.widget_detail_customization_theme_style_item.view.*
import unnamed.TextCodec

class ThemeStyleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    private var listener: ThemeSelectListener? = null
    private val themeAdapter = ThemeStyleAdapter()

    init {
        // Runs after construction on the view's message queue, so the synthetic recyclerView
        // lookup finds the inflated children.
        post {
            setupRecyclerView()
            setItemClickListener()
            loadThemes()
        }
    }

    fun setListeners(listener: ThemeSelectListener) {
        this.listener = listener
    }

    fun getLayoutHeight() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_56)

    fun loadThemes() {
        // Color.parseColor must be able to parse each string, because convert parses it on every
        // bind. An unparseable value throws IllegalArgumentException when its row binds.
        val data = arrayListOf(
            TextCodec.decode(""),
            TextCodec.decode("")
        )
        themeAdapter.setNewData(data)
    }

    private fun setupRecyclerView() {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_theme_style, this)
        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = themeAdapter
    }

    private fun setItemClickListener() {
        themeAdapter.setOnItemClickListener { _, _, position ->
            val theme = when (position) {
                0 -> WidgetTheme.THEME1
                else -> WidgetTheme.THEME2
            }
            listener?.onThemeSelected(theme)
        }
    }

    inner class ThemeStyleAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.widget_detail_customization_theme_style_item) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.itemView.themeStyleImageView.setBackgroundColor(Color.parseColor(item))
        }
    }

    interface ThemeSelectListener {
        fun onThemeSelected(theme: WidgetTheme)
    }
}
