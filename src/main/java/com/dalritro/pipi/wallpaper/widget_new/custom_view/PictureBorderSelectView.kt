/*
 * Shows a horizontal list of picture borders, writes the one the user taps into the
 * EditConfig.PictureBorder passed to selectBorder, then notifies listener. The list holds the
 * default border followed by every PictureBorderEnum entry. The inner adapter keeps one selected
 * position that decides the highlight on each row. Taps are stored only after selectBorder has
 * been called; before that, border is null, so a tap only moves the highlight and fires the
 * callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.TextCodec

class PictureBorderSelectView : ConstraintLayout {
    /**
     * Set by selectBorder and changed in place on each tap, so the caller's config object receives
     * the chosen bean.
     */
    private var border: EditConfig.PictureBorder? = null
    private val adapter: PictureBorderAdapter = PictureBorderAdapter()
    var listener: PictureBorderListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_picture_border, this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val borders = PictureBorderEnum.values().map {
            PictureBorderBean(
                it.borderName,
                it.recordName,
                it.previewResId
            )
        }.toMutableList()
        // The default sits at position 0, so list positions are one ahead of enum ordinals; it
        // also matches the adapter's initial selectedPosition of 0.
        borders.add(0, PictureBorderBean.defaultBorder())
        adapter.setNewInstance(borders)
        adapter.setOnItemClickListener { _, view, position ->
            adapter.setSelectedPosition(position)
            // adapter.data is the list handed to setNewInstance, so the clicked position indexes
            // straight into the beans.
            border?.borderBean = this.adapter.data[position]
            listener?.onBorderSelected()
        }
    }

    inner class PictureBorderAdapter :
        BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(
            R.layout.item_widget_config_for_picture_border
        ) {

        /**
         * Starts at 0, the default border entry.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, bean: PictureBorderBean) {
            val ivFrame = holder.getView<ImageView>(R.id.ivCover)
            ivFrame.setImageResource(bean.resId)

            val vShadow = holder.getView<View>(R.id.vSelected)
            val ivSelect = holder.getView<ImageView>(R.id.ivSelected)

            // The highlight needs both a borderName different from the decoded constant and this
            // row being the selected one; otherwise both overlays are hidden, which also clears
            // recycled rows.
            if (bean.borderName != TextCodec.decode("") && selectedPosition == holder.bindingAdapterPosition) {
                vShadow.visibility = VISIBLE
                ivSelect.visibility = VISIBLE
            } else {
                vShadow.visibility = GONE
                ivSelect.visibility = GONE
                
            }
        }

        fun setSelectedPosition(position: Int) {
            val previousPosition = selectedPosition
            selectedPosition = position
            // Rebinds both the old and the new row so the old one drops its highlight; choosing
            // the same row rebinds it twice.
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    fun selectBorder(border: EditConfig.PictureBorder) {
        this.border = border
        // Matched by borderName, and the first match wins; when nothing matches, the highlight
        // stays where it was, though the new border is still stored.
        val position = adapter.data.indexOfFirst { it.borderName == border.borderBean.borderName }
        if (position >= 0) {
            adapter.setSelectedPosition(position)
        }
    }

    interface PictureBorderListener {
        fun onBorderSelected()
    }
}
