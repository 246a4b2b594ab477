/*
 * Grid adapter for mixed content with load-more support. Only wallpaper items get a cover and a
 * name, and a click on a wallpaper opens the detail screen for the wallpapers in the list.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperListPosition

/**
 * 互动精选：壁纸等多种内容的网格，点开壁纸进入详情
 */
class InteractSelectionListAdapter(private val activity: Activity) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        if (item is WallPaperBean) {
            // Uses the resized image when set, otherwise the full image.
            Glide.with(context).load(item.reSizeImg.ifEmpty { item.wallpaperImg })
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
        }
    }

    fun onItemClicked(position: Int) {
        // Out-of-range positions and non-wallpaper items do nothing.
        val bean = data.getOrNull(position) as? WallPaperBean ?: return
        // Only wallpapers go into the detail list, so the index is taken in the filtered list. For
        // [wallpaper A, other item, wallpaper C], a click at 2 opens [A, C] at 1.
        val wallpapers = ArrayList(data.filterIsInstance<WallPaperBean>())
        DetailPresenter.launch(activity, WallPaperListPosition(wallpapers, wallpapers.indexOf(bean)), pageTag = PageTag.MAIN)
    }
}
