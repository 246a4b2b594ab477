/*
 * Binds wallpaper entries into the list item layout of a quick adapter that supports load-more.
 * Each bind finds the item's image and tag views and gives the image a background colour chosen by
 * layout position. It then loads a picture with Glide, using the resized URL or, when that is null
 * or empty, the first entry of imgUrls. The tag icon appears only when vipFeatures equals 1.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.TextCodec

class NatureWallPaperListC2Adapter constructor(var activity: Activity,list: ArrayList<WallPaperBean>):
    BaseQuickAdapter<WallPaperBean,BaseViewHolder>(R.layout.nature_item_home_tab_list_c2,list),
    LoadMoreModule,LifecycleObserver {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItem(holder, item)
    }

    private fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        val imgWallpaper = holder.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
        val position = holder.layoutPosition
        // The colour repeats every four rows: position 6 gives 6 % 4 = 2, the same case as
        // position 2.
        imgWallpaper.setBackgroundColor(pickBackgroundColor(position))
        val imgWallpaperType = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Fall back to the first original image when no resized one is available
        val imageUrl = if (item.reSizeImg.isNullOrEmpty()) {
            // When imgUrls is null or empty too, an empty URL string goes to Glide.
            item.imgUrls?.firstOrNull() ?: ""
        } else {
            item.reSizeImg
        }
        Glide.with(context).load(imageUrl).into(holder.itemView.findViewById(R.id.imgHomeTabListItem))
        // Visibility is set in both branches because holders are recycled, so a view reused from a
        // VIP row could otherwise keep its tag.
        if (item.vipFeatures == 1) {
            imgWallpaperType.visibility = View.VISIBLE
            imgWallpaperType.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            imgWallpaperType.visibility = View.GONE
        }
    }

    private fun pickBackgroundColor(position: Int): Int {
        // A non-negative position always lands in 0..3, so the else branch is reached only for a
        // negative position such as RecyclerView.NO_POSITION (-1).
        val colorString = when (position % 4) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            3 -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
        // string it accepts.
        return Color.parseColor(colorString)
    }
}
