/*
 * Binds each widget of one category to item_widget_category_list, with the thumbnail URL going to
 * ivWidget through Glide and the name going to tvWidgetName.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** The widgets of one category: preview picture and name */
class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        Glide.with(context).load(item.widgetThumbUrl).into(holder.getView<ImageView>(R.id.ivWidget))
        // Rows are recycled, so a missing name is written as blank text rather than left out,
        // which would keep the earlier row's name.
        holder.getView<TextView>(R.id.tvWidgetName).text = item.widgetName ?: ""
    }
}
