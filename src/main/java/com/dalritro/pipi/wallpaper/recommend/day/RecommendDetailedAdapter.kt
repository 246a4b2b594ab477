/*
 * Binds one wallpaper into item_day_recommend_fill_list: its image is loaded with Glide using 8dp
 * rounded corners, and its name and like count are set as text. A 12dp collect icon is placed left
 * of the count with 2dp padding. RecommendTimeAdapter creates one of these for each day group's
 * nested list.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 每日推荐 里面当天推荐壁纸
 */
class RecommendDetailedAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_day_recommend_fill_list) {
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        Glide.with(context)
            .load(item.wallpaperImg)
            .transform(RoundedCornersTransformation(ConvertUtils.dp2px(8f), 0))
            .into(helper.itemView.findViewById<ImageView>(R.id.day_recommend_wallpaper_icon))

        helper.itemView.findViewById<TextView>(R.id.day_recommend_wallpaper_name).text = item.wallpaperName
        helper.itemView.findViewById<TextView>(R.id.setUpSum).text = item.likeNumStr

        val drawable = helper.itemView.context.resources.getDrawable(
            R.mipmap.ic_transparent_collect, null
        )
        // setCompoundDrawables draws with the bounds it is given, so the drawable's size must be
        // set here first.
        drawable.setBounds(0, 0, ConvertUtils.dp2px(12f), ConvertUtils.dp2px(12f))
        helper.itemView.findViewById<TextView>(R.id.setUpSum).compoundDrawablePadding =
            ConvertUtils.dp2px(2f)
        helper.itemView.findViewById<TextView>(R.id.setUpSum).setCompoundDrawables(drawable, null, null, null)
    }
}
