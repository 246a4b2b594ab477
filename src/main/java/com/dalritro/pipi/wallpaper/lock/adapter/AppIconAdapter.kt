/*
 * Binds each AppInfoBean to an item_app_icon_list_lock_view row by having Glide load the bean's
 * icon into that row's imgIcon view.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean

class AppIconAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(
    R.layout.item_app_icon_list_lock_view
) {

    override fun convert(
        holder: BaseViewHolder,
        item: AppInfoBean
    ) {

        // Items with a null icon are skipped, so a recycled row keeps whatever image its previous
        // item left in imgIcon.
        item.icon?.let {
            Glide.with(context)
                .load(it)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }

    }
}
