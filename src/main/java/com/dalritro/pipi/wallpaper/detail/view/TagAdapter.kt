/*
 * Shows each string as a tag item; convert casts the item's root view to TextView, so the layout's
 * root must be a TextView or binding throws.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class TagAdapter:
BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tag_list_wallpaper) {

    override fun convert(
        holder: BaseViewHolder,
        tag: String
    ) {
        (holder.itemView as TextView).text = tag
    }
}
