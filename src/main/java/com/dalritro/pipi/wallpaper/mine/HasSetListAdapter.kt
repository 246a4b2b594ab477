/*
 * Binds wallpaper entries into a multi-type list, picking each row's layout from the item's type.
 * Type 0 rows load the wallpaper image into the cover view with Glide. Type 4 rows show their
 * layout unchanged, since convert binds nothing for them.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * des: 已设置的壁纸列表
 */
class HasSetListAdapter :
    BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {

    init {
        // 设置item类型
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            0 -> {
                // 海报图
                val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)

                // 加载图片资源
                Glide.with(context).load(item.wallpaperImg)
                    .into(imgCover)
            }
        }
    }
}
