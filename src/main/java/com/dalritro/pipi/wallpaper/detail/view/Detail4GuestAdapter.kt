/*
 * Binds one page of the guest detail list, which shows an image preview and a controller-less
 * zoomed player view. A page has only a set-wallpaper button and a root tap. The wallpaper handler
 * is overridden so that it opens the agreement dialog and never goes on to the base behaviour. The
 * item view's tag tracks whether the overlay group is visible, and each bound holder is cached in
 * the shared controller under its layout position.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppConfigHelper
import unnamed.DetailVideoController
import unnamed.TextCodec
import unnamed.WallPaperHolder2

class Detail4GuestAdapter(
    activity: AppCompatActivity,
    var viewCache: DetailVideoController
) : BaseDetailAdapter(
    activity,
    0,
    TextCodec.decode(""),
    R.layout.layout_wallpaper_detail_4_guest
){

    /**
     * The newPageAnyway flag is ignored here. Every call, whatever the flag, ends in the agreement
     * dialog shown for the hosting activity.
     */
    override fun onWallpaperClick(holder: BaseViewHolder, bean: WallPaperBean, newPageAnyway: Boolean) {
        AppConfigHelper.showAgreementDialog(activity)
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        bindContent(holder, bean)
        bindClicks(holder, bean)

        // Registration happens after binding, so the cached holder already has its views set up. A
        // later bind at the same position puts a new entry in for that position.
        viewCache.holders.put(
            holder.layoutPosition, WallPaperHolder2(holder, bean)
        )
    }

    private fun bindClicks(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onWallpaperClick(holder, bean)
        }
        // A root tap flips the overlay based on the tag. A tag that is true hides the group, and
        // any other value shows it.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            if (holder.itemView.tag == true){
                hideGroup(holder, bean)
            } else {
                showGroup(holder, bean)
            }
        }
    }

    private fun bindContent(holder: BaseViewHolder, bean: WallPaperBean) {
        // Each bind starts with the overlay shown and the tag set to true, so the first root tap
        // hides it.
        showGroup(holder, bean)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        Glide.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun showGroup(holder: BaseViewHolder, bean: WallPaperBean){
        holder.itemView.tag = true
        // Setting a Group's visibility applies to every view it references, so the whole overlay
        // shows or hides at once.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(holder: BaseViewHolder, bean: WallPaperBean){
        holder.itemView.tag = false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

}
