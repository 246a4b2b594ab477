/*
 * Binds each CustomizeQuickBean to one row of the app chooser list. A row shows the app's icon and
 * name, with a background colour that depends on beenSelected. A category header shows the bean's
 * pingYin only when firstPingYin is set, so the list order and that flag decide where headers
 * appear.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.item_customize_quick_choose_app_list.view.*
import unnamed.TextCodec

class CustomizeQuickAppChooseAdapter :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_customize_quick_choose_app_list) {

    override fun convert(holder: BaseViewHolder, bean: CustomizeQuickBean) {
        // 图标
        holder.itemView.chooseAppListIcon.setImageDrawable(bean.appIcon)
        // 名称
        holder.itemView.chooseAppListName.text = bean.appName
        // 是否被选中
        if (bean.beenSelected) {
            holder.itemView.chooseAppListLayout.setBackgroundColor(Color.parseColor(TextCodec.decode("")))
        } else {
            holder.itemView.chooseAppListLayout.setBackgroundColor(Color.parseColor(TextCodec.decode("")))
        }
        if (bean.firstPingYin) {
            holder.itemView.chooseAppCategoryName.visibility = View.VISIBLE
            holder.itemView.chooseAppCategoryName.text = bean.pingYin
        } else {
            // The text is cleared as well because recycled rows may still hold a previous item's
            // header.
            holder.itemView.chooseAppCategoryName.visibility = View.GONE
            holder.itemView.chooseAppCategoryName.text = ""
        }
    }
}
