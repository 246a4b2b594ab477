/*
 * Shows age labels as list rows and highlights one selected row. `convert` only sets each row's
 * text. `updateSelection` hides the check icon and restores the plain background on the previously
 * highlighted row, then shows both on the new row and remembers its index.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gender_list){


    //选中的坐标
    private var position = 0

    @SuppressLint("UseCompatLoadingForDrawables")
    fun updateSelection(p: Int) {
        getViewByPosition(position, R.id.item_gender_checked_imag)?.visibility = View.GONE
        getViewByPosition(position, R.id.age)?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)
        getViewByPosition(p, R.id.item_gender_checked_imag)?.visibility = View.VISIBLE
        getViewByPosition(p, R.id.age)?.background = context.getDrawable(R.drawable.bg_1afae14d_c16)
        position = p
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.run {
            itemView.findViewById<TextView>(R.id.age).text = item

        }
    }


}
