/*
 * Renders a horizontal row of wallpapers for one hot tag group and picks a layout by each
 * WallPaperBean's itemType: 0 is a named cover image and 4 is a separate "more" cell.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class HotItemListAdapter: BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {
    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Only type 0 has data bound here. A type 4 item shows its inflated layout unchanged, and
        // clicks on it are handled by the listener that the owning adapter sets.
        when(holder.itemViewType){
            0 -> {
                holder.itemView.apply {
                    findViewById<TextView>(R.id.tvName).text = item.wallpaperName
                    Glide.with(this@HotItemListAdapter.context).load(item.wallpaperImg)
                        .into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }
}
