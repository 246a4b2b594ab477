/*
 * Binds wallpaper detail pages: each bind loads the bean's wallpaperImg with Glide as a bitmap
 * into ivDetail, wires a debounced set-wallpaper button and a root tap that toggles that button,
 * and stores the holder with its bean in the controller's holders map. The item view's plain tag
 * holds the toggle state and is read by onRootClick. A separate keyed tag on the same view records
 * the bound bean, so a late image load can tell whether the view was rebound before it arrived.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DetailVideoController
import unnamed.WallPaperHolder2

class Detail4StaticMakeAdapter(
    activity: AppCompatActivity,
    sourceTag: String?,
    nh: DetailVideoController
) : BaseDetailAdapter(activity, 1, sourceTag, R.layout.layout_wallpaper_detail_4_static_make) {

    /**
     * Controller shared with code outside this adapter; convert writes into its holders map keyed
     * by layout position, so rebinding a position replaces that entry.
     */
    var cache : DetailVideoController = nh

    companion object {
        private fun onSetWallpaperClick(
            adapter: Detail4StaticMakeAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // A second tap on the same view within 1000 ms is dropped, so a double tap reaches
            // onWallpaperClick only once.
            if (!DebouncingUtils.isValid(view, 1000)) {
                return
            }
            adapter.onWallpaperClick(holder, bean)
        }

        private fun onRootClick(
            holder: BaseViewHolder,
            adapter: Detail4StaticMakeAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // Only a tag of exactly true counts as shown, so false or a missing tag both lead to
            // show; after a bind the tag is true, so the first tap hides the button and the second
            // shows it again.
            if (holder.itemView.tag == true) {
                adapter.hideSetWallpaper(holder, bean)
            } else {
                adapter.showSetWallpaper(holder, bean)
            }
        }

    }



    override fun convert(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        loadWallpaper(holder,bean)
        bindClickListeners(holder,bean)

        cache.holders[holder.layoutPosition] = WallPaperHolder2(holder, bean)
    }


    private fun loadWallpaper(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // Each bind resets the button to visible, so a hidden state left from an earlier bean on a
        // recycled view does not carry over.
        showSetWallpaper(holder, bean)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail)
            .visibility = View.VISIBLE

        // Records the bean this view is bound to now; onResourceReady compares against it by
        // identity.
        holder.itemView.setTag(R.id.ivDetail, bean)
        Glide.with(context).asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // If the holder was rebound to another bean while the load ran, the tag no
                    // longer matches and the stale bitmap is discarded instead of overwriting the
                    // new item.
                    if (holder.itemView.getTag(R.id.ivDetail) !== bean) return
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    loadFirstImage(holder.itemView.findViewById(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }


            })


    }

    // The item view's tag records whether the set-wallpaper button is currently shown.
    private fun showSetWallpaper(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .visibility = View.VISIBLE
    }

    private fun hideSetWallpaper(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .visibility = View.GONE
    }


    private fun bindClickListeners(
        holder: BaseViewHolder,
        bean: WallPaperBean
    ) {
        // Listeners are set again on every bind and capture the current holder and bean, replacing
        // the ones from the view's previous item.
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener {
                onSetWallpaperClick(this, holder, bean, it)
            }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener {
                onRootClick(holder, this, bean, it)
            }
    }

}
