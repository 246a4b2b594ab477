/*
 * Binds a step list in which each row shows a circle and a connecting line. Rows whose 1-based
 * index is at most progressLimit get a blank completed circle, and the rest show their number on
 * an uncompleted circle.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec

class NewPeopleVipSetAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {

    /**
     * Count of completed steps. At the default of 0 every row is uncompleted, and assigning it
     * does not rebind rows by itself.
     */
    var progressLimit = 0

    /**
     * Items are cast to Int, so any other type throws ClassCastException. Only the row position
     * drives the display.
     */
    override fun convert(holder: BaseViewHolder, item: Any) = convertItem(holder, item as Int)

    fun convertItem(holder: BaseViewHolder, item: Int) {
        val position = holder.layoutPosition
        val tvProgress = holder.itemView.findViewById<TextView>(R.id.tvProgress)
        val vLine = holder.itemView.findViewById<View>(R.id.vLine)
        vLine.visibility = if (position == 0) View.GONE else View.VISIBLE
        // Steps up to progressLimit are shown as completed
        val currentIndex = position + 1
        // With progressLimit 2, positions 0 and 1 are completed and position 2 shows "3".
        if (currentIndex > progressLimit) {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = currentIndex.toString()
            vLine.setBackgroundColor(Color.parseColor(TextCodec.decode("")))
        } else {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            tvProgress.text = ""
            vLine.setBackgroundColor(Color.parseColor(TextCodec.decode("")))
        }
    }

}
