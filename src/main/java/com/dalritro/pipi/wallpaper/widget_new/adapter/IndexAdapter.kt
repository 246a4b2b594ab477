/*
 * Builds a horizontal row of page-indicator dots, one for each index from 0 to itemCount minus 1,
 * drawing the selected index black and the others gray. The factory sets the layout manager and
 * adapter on the RecyclerView and then fills the list. After that, selectPosition moves the
 * highlight and rebinds all rows.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {
    private var selectedPosition = 0

    /**
     * Only stores the position, so rows keep their old colours until the next rebind, unlike
     * selectPosition.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindIndexImage(holder, item)
    }

    fun bindIndexImage(holder: BaseViewHolder, item: Int) {
        val imageResId = if (selectedPosition == holder.layoutPosition) R.drawable.bg_circle_black else R.drawable.bg_circle_gray
        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(imageResId)
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    companion object IndexAdapterFactory {
        fun create(context: Context, recyclerview: RecyclerView, itemCount: Int): IndexAdapter {
            val indexes: MutableList<Int> = ArrayList()
            // For an itemCount of 3 this yields 0, 1, 2; zero or a negative count gives an empty
            // list.
            for (i in 0..itemCount - 1) {
                indexes.add(i)
            }
            recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = IndexAdapter()
            recyclerview.adapter = adapter
            adapter.setList(indexes)
            return adapter
        }
    }
}
