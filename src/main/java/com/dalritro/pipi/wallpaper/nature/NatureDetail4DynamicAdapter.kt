/*
 * Binds each dynamic wallpaper page: a player view set to zoom without controls, the cover image
 * loaded with Glide, a debounced set button, and a tap that toggles the floating panel. Each bound
 * holder is registered in the DetailVideoController under its position, so the controller can find
 * the page it plays.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.WallPaperHolder2

/**
 * 自然类动态壁纸详情适配器：封面图 + 播放器(由DetailVideoController播放当前页视频)
 */
class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    from: String?,
    var holderCache: DetailVideoController
) : BaseDetailAdapter(activity, 0, from, R.layout.layout_wallpaper_detail_4_dynamic_nature) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Every bind starts with the panel shown, since a recycled row may still carry a hidden
        // one.
        showFloat(holder)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).apply {
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            useController = false
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))

        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener {
            // Taps on this button within 1000 ms of the last accepted one are dropped.
            if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
            onWallpaperClick(holder, item)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The item view's tag records whether the panel is showing: true hides it, and
            // anything else shows it.
            if (holder.itemView.tag == true) hideFloat(holder) else showFloat(holder)
        }
        // Entries are keyed by layoutPosition, so a later bind at the same position replaces the
        // earlier holder.
        holderCache.holders.put(holder.layoutPosition, WallPaperHolder2(holder, item))
    }

    private fun showFloat(holder: BaseViewHolder) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }
}
