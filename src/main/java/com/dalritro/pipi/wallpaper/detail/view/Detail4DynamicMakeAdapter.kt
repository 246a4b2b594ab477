/*
 * Binds one page of the dynamic-wallpaper detail list. Each bind loads the wallpaper image into
 * the preview with Glide, sets the player view to zoom with no controls, and wires the decorate,
 * charge, set-wallpaper and root taps to their handlers. The item view's tag records whether the
 * floating panel is showing, and root taps flip it. Every bound holder is stored with its bean in
 * the shared controller under its layout position, so onPositionChanged can look that page up
 * later and bind it again.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.WallPaperHolder2

class Detail4DynamicMakeAdapter(
    activity: AppCompatActivity,
    title: String?,
    var viewCache: DetailVideoController
) : BaseDetailAdapter(
    activity,
    0,
    title,
    R.layout.layout_wallpaper_detail_4_dynamic_make
){

    /**
     * Content is bound first so that showFloat has already set the tag to true before the root
     * toggle can read it. The holder is registered last, once its views are fully bound.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindContent(holder, bean)
        bindClicks(holder, bean)

        viewCache.holders.put(
            holder.layoutPosition, WallPaperHolder2(holder, bean)
        )
    }

    override fun onPositionChanged(position: Int) {
        try {
            // If nothing is stored for this position, the lookup gives null and the cast to a
            // non-null type throws. The catch absorbs that, so an unknown position leaves every
            // page as it is.
            val holder = viewCache.holders[position] as WallPaperHolder2
            bindPlaceholder(holder.holder, holder.wallPaper)
        } catch (e: Exception) {

        }
    }

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean){
        // The tag is the panel's visibility flag for the flRoot toggle: true means the panel is
        // shown.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean){
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun bindClicks(holder: BaseViewHolder, bean: WallPaperBean) {
        // The decorate and charge taps go to handlers inherited from the base adapter, with the
        // same holder and bean.
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate).setOnClickListener {
            onDecorateClick(holder, bean)
        }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge).setOnClickListener {
            onSetClick(holder, bean)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onWallpaperClick(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only a tag that is exactly true counts as shown, so any other value makes the tap
            // show the panel.
            if (holder.itemView.tag == true){
                hideFloat(holder, bean)
            } else {
                showFloat(holder, bean)
            }
        }
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Every bind, including a rebind of a recycled view, resets the panel to shown.
        showFloat(holder, bean)
        bindPlaceholder(holder, bean)

        // Zoom mode fills the view and crops to keep the aspect ratio.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // The load uses the adapter's context and finishes asynchronously after convert returns.
        Glide.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindPlaceholder(holder: BaseViewHolder, bean: WallPaperBean) {
    }
}
