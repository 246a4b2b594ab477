/*
 * Binds each guessed search term to a list row, showing its name, a one-based rank number and text
 * colors chosen by rank and item type. BaseQuickAdapter calls convert once for each row it binds.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.TextCodec

class SearchGuessListAdapter :
    BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {

    // 前三名的排名文字使用单独的颜色
    private fun setRankColor(view: TextView, position: Int) {
        // Positions 0, 1 and 2, shown as ranks 1 to 3, get the decoded rank color; other positions
        // are left unchanged.
        when (position) {
            0, 1, 2 -> view.setTextColor(Color.parseColor(TextCodec.decode("")))
        }
    }

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName
        // layoutPosition is zero-based, so the first row shows 1.
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text = (holder.layoutPosition + 1).toString()
        val rankTxt = holder.itemView.findViewById<TextView>(R.id.imgRankNum)
        setRankColor(rankTxt, holder.layoutPosition)
        val tvTagName = holder.itemView.findViewById<TextView>(R.id.tvTagName)
        // Type 2 takes one decoded name color and every other type takes the second.
        if (item.type == 2) {
            tvTagName.setTextColor(Color.parseColor(TextCodec.decode("")))
        } else {
            tvTagName.setTextColor(Color.parseColor(TextCodec.decode("")))

        }
    }
}
