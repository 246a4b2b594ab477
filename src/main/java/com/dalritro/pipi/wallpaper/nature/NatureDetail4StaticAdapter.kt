/*
 * Binds one detail-page item that shows a static wallpaper: it sets the player view to zoom with
 * no controls, loads the image with Glide, wires a debounced set-wallpaper button and a root tap
 * that toggles the floating overlay, and caches each bound holder by layout position.
 * onPositionChanged later uses that cache to look up the holder for a page. The item view's plain
 * tag holds the overlay's shown state, while its tag under R.id.ivDetail records which item the
 * view is bound to.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.WallPaperHolder2

/**
 * 文件描述：自然类静态壁纸详情适配器
 *
 */
class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    from: String?,
    var holderCache: DetailVideoController
) : BaseDetailAdapter(activity, 1, from, R.layout.layout_wallpaper_detail_4_static_nature) {

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        bindMedia(helper, item)
        bindClickListeners(helper, item)
        // Entries are keyed by layoutPosition, so a later bind at the same position replaces the
        // earlier holder.
        holderCache.holders.put(helper.layoutPosition, WallPaperHolder2(helper, item))
    }

    override fun onPositionChanged(position: Int) {
        try {
            // If no holder was cached for this position, the !! throws and the empty catch
            // swallows it, so the call does nothing.
            val holder = holderCache.holders.get(position)!!
            bindExtra(holder.holder, holder.wallPaper)
        } catch (e: Exception) {
        }
    }

    private fun bindExtra(holder: BaseViewHolder, item: WallPaperBean) {
        // 这里不做额外绑定
    }

    private fun bindMedia(holder: BaseViewHolder, item: WallPaperBean) {
        showFloat(holder, item)
        bindExtra(holder, item)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .useController = false

        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        // Marks the view with its current item so that a Glide result arriving after the view is
        // rebound can be recognized as stale.
        holder.itemView.setTag(R.id.ivDetail, item)
        Glide.with(context).asBitmap().load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // This is a reference comparison. If the view now shows a different item, the
                    // bitmap is dropped rather than shown on the wrong page.
                    if (holder.itemView.getTag(R.id.ivDetail) !== item) return
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)
                }

                // Nothing happens on clear, so the ImageView keeps whatever bitmap it last
                // received.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper)
            .setOnClickListener {
                // Ignores repeated clicks on this view that come within 1000 ms.
                if (!DebouncingUtils.isValid(it, 1000)) return@setOnClickListener
                onWallpaperClick(holder, item)
            }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener {
                // A null or false tag fails this check, so any state other than true is treated as
                // hidden and the tap shows the overlay.
                if (holder.itemView.tag == true) {
                    hideFloat(holder, item)
                } else {
                    showFloat(holder, item)
                }

            }
    }

    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        // This tag must stay in step with clFloat's visibility, because the root click handler
        // reads it to choose between hiding and showing.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }
}
