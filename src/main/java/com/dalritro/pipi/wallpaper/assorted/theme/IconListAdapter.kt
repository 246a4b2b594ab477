/*
 * Binds each AppInfoBean to a grid cell that shows its image from url, its label and a select
 * marker. Entries with enable2Set are fully opaque and clickable, and each click flips the item's
 * select flag and its marker in place. All other entries are dimmed to 40% with the marker hidden.
 * Because the flag is written to the same objects held in data, the fragment reads the selection
 * straight from the adapter.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import unnamed.TextCodec

class IconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    /**
     * Draws the marker from the current flag at bind time, so recycled views show the right state.
     */
    private fun updateSelectState(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
            if (item.select) {
                R.mipmap.ic_decorate_choose_yes
            } else {
                R.mipmap.ic_decorate_choose_no
            }
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: AppInfoBean
    ) {
        Tag.log(TextCodec.decode("") + item.url)
        // A null url skips the image load.
        item.url?.let {
            Glide.with(context)
                .load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        val rootView = holder.itemView.rootView
        if (item.enable2Set) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
            updateSelectState(holder, item)
            // The marker is set from the old value before the flag flips, so it matches the new
            // state without a rebind or notify call.
            rootView.setOnClickListener {
                val select = item.select
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(
                    if (select) {
                        R.mipmap.ic_decorate_choose_no
                    } else {
                        R.mipmap.ic_decorate_choose_yes
                    }
                )
                item.select = !select
            }
            rootView.isClickable = true
            rootView.alpha = 1f
        } else {
            // Disabled cells are dimmed and made non-clickable; their select flag is left
            // unchanged.
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
            rootView.isClickable = false
            rootView.alpha = 0.4f
        }
    }
}
