/*
 * Lists a landing wallpaper's element groups and marks the selected one with a confirm icon and a
 * dark bordered background. The selection lives only in selectedPosition, which starts at the
 * first row.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/** The element groups of a landing wallpaper, one selected. */
class ElementGroupAdapter :
    BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    var selectedPosition: Int = 0
        set(value) {
            field = value
            // Every row is rebound so the old row loses its mark: moving from 0 to 2 redraws rows
            // 0 and 2 along with all the others.
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: LandingElementGroupBean) {
        Glide.with(context).load(item.imgUrl)
            .into(helper.itemView.findViewById<ImageView>(R.id.elementIcon))
        val selected = selectedPosition == helper.layoutPosition
        helper.itemView.findViewById<ImageView>(R.id.elementConfirm)?.visibility = if (selected) View.VISIBLE else View.GONE
        helper.itemView.findViewById<ImageView>(R.id.elementBackground)?.background =
            context.getDrawable(if (selected) R.drawable.bg_ff000000_c8_s1 else R.drawable.bg_b3ffffff_c8)
    }
}
