/*
 * Renders each category name as a rounded text chip and highlights the chip whose layout position
 * equals the stored selected index. The highlight uses a button background, a button text colour
 * and bold type. Callers change the selection with setSelectedPosition, which does not redraw, so
 * they must refresh the adapter afterwards. CategoryPopLayout.selectPosition does this with
 * notifyDataSetChanged.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.item_home_category_pop_list.view.*

class Adapter(list: ArrayList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_home_category_pop_list, list) {
    // -1 matches no layout position, so no chip is highlighted until a caller sets an index.
    private var selectedPosition = -1

    // Only stores the index; rows already on screen keep their old look until the adapter rebinds
    // them.
    fun setSelectedPosition(i: Int) {
        selectedPosition = i
    }



    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, bean: CategoryBean) {
        with(holder.itemView) {
            tvHomeCategoryListItem.text = bean.name
        }
        // Compared against the row's layout position. With selection 2, the third chip is drawn
        // bold with the button background and every other chip is drawn plain.
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.tvHomeCategoryListItem
                .setBackground(context.getDrawable(R.drawable.bg_common_button_c15))
            holder.itemView.tvHomeCategoryListItem
                .setTextColor(context.resources.getColor(R.color.text_color_common_button))
            holder.itemView.tvHomeCategoryListItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            // Both branches set the background, colour and typeface, so a recycled row that was
            // once highlighted is reset to the plain style.
            holder.itemView.tvHomeCategoryListItem.setBackground(context.getDrawable(R.drawable.bg_fafafa_c15))
            holder.itemView.tvHomeCategoryListItem
                .setTextColor(context.resources.getColor(R.color.textBlack))
            holder.itemView.tvHomeCategoryListItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
    }

    val selectedPos: Int
        get() = selectedPosition
}
