/*
 * Binds one page of a static wallpaper detail list: on each bind the floating info panel is reset
 * to visible, and the collect state, count and name are filled in. The player view is set up, the
 * wallpaper bitmap is loaded through Glide, and debounced click handlers are attached. Finally the
 * holder is registered in the shared DetailVideoController. Two tags on the item view carry state
 * between these steps. The plain tag is a Boolean that says whether the panel is showing. The tag
 * keyed by R.id.ivDetail holds the item last bound, so image loads that finish late can be
 * ignored.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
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
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.WallPaperHolder2

class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity,
    pageName: String?,
    var store: DetailVideoController,
) : BaseDetailAdapter(
    activity, 1, pageName, R.layout.fingertip_layout_wallpaper_detail_4_static,
) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        renderContent(holder, item)

        bindClickListeners(holder, item)


        // Registration comes after rendering and listeners, so the stored holder is already fully
        // bound. Binding the same layoutPosition again replaces the earlier entry.
        store.holders[holder.layoutPosition] = WallPaperHolder2(
            holder, item
        )
    }

    private fun renderContent(holder: BaseViewHolder, item: WallPaperBean) {
        showFloatPanel(holder, item)

        bindInfo(holder, item)

        // RESIZE_MODE_ZOOM fills the whole view and crops the content where aspect ratios differ.
        // The player's built-in controls are turned off.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        // Recycled holders can be rebound before an earlier Glide request completes. Storing the
        // current item here lets the callback detect that.
        holder.itemView.setTag(R.id.ivDetail, item)
        Glide.with(activity)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // This is a reference comparison. If holder X was bound to item A and then to
                    // item B, A's late bitmap finds B in the tag and is dropped.
                    if (holder.itemView.getTag(R.id.ivDetail) !== item) return
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindInfo(holder: BaseViewHolder, item: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById(R.id.ivCollect), item.collectStatus)
        val tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setCompactCount(tvCollect, item.collectNum)

        val tvDesc = holder.itemView.findViewById<TextView>(R.id.tvDesc)
        tvDesc.text  = item.wallpaperName
    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        // The root click handler reads this Boolean tag. Because convert calls this method, every
        // bind starts with the panel shown.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            // The tap is ignored if this same view was accepted less than 1000 ms earlier.
            if (DebouncingUtils.isValid(it, 1000)) {
                onWallpaperClick(holder, item)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // The view is looked up again rather than taking the lambda argument, but it is the
            // same ImageView, so the same one-second window applies.
            if (DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivDownload), 1000)) {
                onApplyClick(holder, item)
            }
        }
        // the item's tag tracks whether the float panel is shown
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A null tag or any value other than true takes the else branch and shows the panel.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder, item)
            } else {
                showFloatPanel(holder, item)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            if (DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
                toggleCollect(item)
            }
        }
    }

    /**
     * Left empty, so position changes cause no work in this adapter.
     */
    override fun onPositionChanged(position: Int) {
    }
}
