/*
 * Binds each pet row by setting its icon and giving its frame one of two backgrounds. Only the row
 * whose layout position equals selectedPosition gets the highlighted one.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IslandMainPetAdapter :
    BaseQuickAdapter<IslandPetBean, BaseViewHolder>(R.layout.item_island_main_pet) {

    /**
     * Defaults to 0, so the first row is highlighted until a selection is made.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: IslandPetBean) {
        holder.itemView.findViewById<ImageView>(R.id.petIcon)
            .setBackgroundResource(item.pet.petIconId)

        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.petLayout)
                .setBackgroundResource(R.drawable.bg_transparent_c12_s2_ff28d4cf)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.petLayout)
                .setBackgroundResource(R.drawable.bg_transparent_c12_s2_ffebebeb)
        }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row, because the previously highlighted row is not tracked and must also
        // lose its highlight.
        notifyDataSetChanged()
    }
}
