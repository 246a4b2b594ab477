/*
 * Binds each WallPaperBean into an item_magic_head_list row of a quick adapter that supports
 * load-more. Each bind hides the motion label and has Glide load the bean's resized image into the
 * preview.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // 隐藏会动图标
        holder.itemView.findViewById<ImageView>(R.id.magictypeLabel).visibility = View.GONE

        // 使用低分辨率图片进行预览
        val context = context
        Glide.with(context)
                .load(bean.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
    }
}
