/*
 * Multi-type grid adapter for wallpaper lists with load-more, in which each item's itemType picks
 * the layout. Wallpaper and entry-card types share the wallpaper layout, and types 9 and 10 show
 * ads from adTagOne and adTagTwo. Wallpaper cells show the image, the name only for tag lists, and
 * the like count in every mode except TEXT_LOCK.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdSlot2

/**
 * 壁纸网格：壁纸项与列表中插入的两种广告位(9、10)
 * @param isTagList 是否显示壁纸名称(搜索结果、专题列表)
 * @param tabType 壁纸类型 0 动态 1 静态
 */
class WallPaperListAdapter @JvmOverloads constructor(
    val activity: Activity,
    wallPapers: ArrayList<WallPaperBean>,
    private val isTagList: Boolean = false,
    val tabType: Int = 0
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(wallPapers), LoadMoreModule {

    /** 广告样式，1 为沉浸式 */
    var adType = 0
    var mode = AdapterMode.COMMON
        private set
    private var adTagOne: AdTag? = null
    private var adTagTwo: AdTag? = null
    private var host: Fragment? = null

    init {
        // 壁纸与首页列表里的入口卡片(每日推荐 5、专题 6、触摸壁纸 11、二维码壁纸 12)同用壁纸项
        for (type in intArrayOf(0, 1, 2, 5, 6, 11, 12)) addItemType(type, R.layout.item_wallpaper_list)
        // Types 9 and 10 share one ad layout and differ only in which tag convert passes.
        addItemType(9, R.layout.item_wallpaper_list_for_ad)
        addItemType(10, R.layout.item_wallpaper_list_for_ad)
    }

    fun setAdTagOne(tag: AdTag) {
        adTagOne = tag
    }

    fun setAdTagTwo(tag: AdTag) {
        adTagTwo = tag
    }

    fun setMode(mode: AdapterMode) {
        this.mode = mode
        // Redraws every row, since the like count's visibility depends on the mode.
        notifyDataSetChanged()
    }

    /** 广告只在宿主页面可见时加载 */
    fun bindHost(fragment: Fragment) {
        host = fragment
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (item.itemType) {
            9 -> bindAd(holder, adTagOne)
            10 -> bindAd(holder, adTagTwo)
            else -> {
                // Uses the resized image when set, otherwise the full image.
                Glide.with(context)
                    .load(item.reSizeImg.ifEmpty { item.wallpaperImg })
                    .into(holder.itemView.findViewById<ImageView>(R.id.ivWallpaper))
                holder.itemView.findViewById<TextView>(R.id.tvWallpaperName).apply {
                    visibility = if (isTagList) View.VISIBLE else View.GONE
                    text = item.wallpaperName
                }
                holder.itemView.findViewById<TextView>(R.id.tvLikeNum).apply {
                    visibility = if (mode == AdapterMode.TEXT_LOCK) View.GONE else View.VISIBLE
                    text = item.likeNumStr
                }
            }
        }
    }

    private fun bindAd(holder: BaseViewHolder, tag: AdTag?) {
        val frame = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
        // Cleared first, so a recycled cell drops its earlier ad even when no new one is shown.
        frame.removeAllViews()
        // Shows no ad without a tag, or while a bound host fragment is hidden. With no host bound,
        // the visibility check never blocks.
        if (tag == null || host?.isVisible == false) return
        AdSlot2.Builder(tag).setShowOnLoad().apply {
            val container = AdContainer()
            container.setContainer(frame)
            setAdView(container).build().show(activity)
        }
    }
}
