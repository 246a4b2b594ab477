/*
 * Binds wallpaper items into grid cells. Each cell's preview ImageView first gets a background
 * colour chosen by its layout position, then Glide loads the item's reSizeImg into that same view.
 * LoadMoreModule lets the owning screen attach paged loading to this adapter.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

class AuthorAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {

    /**
     * Cycles through four colours by position modulo 4, so positions 0 and 4 share a colour. A
     * negative position gives a negative remainder in Kotlin and falls to the else branch.
     */
    private fun pickBackgroundColor(position: Int): Int {
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        Glide.with(context)
            .load(bean.reSizeImg).into(
                holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            )
    }
}
