/*
 * Binds made-wallpaper history items into a list with load-more support, loading each item's
 * resized image with Glide into the preview ImageView. Each cell first gets a background colour
 * that cycles through four values by adapter position.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.TextCodec

class MakeHistoryAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.apply {
            findViewById<ImageView>(R.id.makeHistoryPreviewImage).apply {
                setBackgroundColor(getItemColor(holder.layoutPosition))
                Glide.with(this@MakeHistoryAdapter.context).load(bean.reSizeImg)
                    .into(this)
            }
        }
    }

    /**
     * Picks one of four colours by position % 4: position 5 gives 1 and position 8 gives 0, while
     * a negative position such as -1 gives -1 and falls to the else colour.
     */
    private fun getItemColor(position: Int): Int {
        val newPosition = position % 4
        return when (newPosition) {
            0 -> Color.parseColor(TextCodec.decode(""))
            1 -> Color.parseColor(TextCodec.decode(""))
            2 -> Color.parseColor(TextCodec.decode(""))
            3 -> {
                Color.parseColor(TextCodec.decode(""))
            }
            else -> Color.parseColor(TextCodec.decode(""))
        }

    }
}
