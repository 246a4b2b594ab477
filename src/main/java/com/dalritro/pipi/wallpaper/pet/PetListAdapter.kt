/*
 * Binds each pet into an item_pet_list cell, loading its preview with Glide and showing its name;
 * implementing LoadMoreModule provides the loadMoreModule the fragment pages with.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PetBean) {
        // Looked up on every bind rather than cached in the holder.
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        Glide.with(this.context)
            .load(item.previewImage)
            .into(imageView)

        // 宠物名称
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }

}
