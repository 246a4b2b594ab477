/*
 * A Glide-backed adapter shows the 3D wallpapers already set as a multi-type list. Items of type 0
 * load their previewImage into the row cover. Type 4 rows only inflate their layout, because
 * convert binds nothing for them.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean


/**
 * 已设置过的3D壁纸列表
 */
class HasSet3DListAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)

    }

    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        when (holder.itemViewType) {
            0 -> {
                // Scoping to the row view makes findViewById search this row only.
                with(holder.itemView) {
                    Glide.with(this@HasSet3DListAdapter.context).load(bean.previewImage)
                        .into(findViewById<ImageView>(R.id.imgCover))
                }
            }
        }
    }
}
