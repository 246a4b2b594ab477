/*
 * Shows a selectable list of widget style covers, marking one position as selected and labelling
 * the item whose widget code matches the in-use code. Both setters store their state and then
 * rebind every row, and selectedItem reads back the entry at the selected position.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.WidgetStyleConfig

class AirpodsStyleAdapter : BaseQuickAdapter<WidgetStyleConfig, BaseViewHolder>(R.layout.item_airpods_style) {

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: WidgetStyleConfig) {
        val ase = item.style
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(ase.resId)
        holder.itemView.findViewById<SelectedImageView>(R.id.ivCover).setSelected(selectedPosition == holder.layoutPosition)
        // An empty used code never shows the label, even when an item's widget code is also empty.
        holder.itemView.findViewById<TextView>(R.id.tvUsed).visibility = if (usedWidgetCode.isNotEmpty() && usedWidgetCode == item.widgetInfo.widgetCode) View.VISIBLE else View.GONE
    }

    private var usedWidgetCode = ""

    fun setUsedWidgetCode(usedWidgetCode: String) {
        this.usedWidgetCode = usedWidgetCode
        notifyDataSetChanged()
    }

    /**
     * Null only when the list is empty; otherwise selectedPosition must lie inside the data range.
     */
    val selectedItem: WidgetStyleConfig?
        get() = if (data.isEmpty()) null else data.get(selectedPosition)
}
