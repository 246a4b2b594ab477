/*
 * Binds widget preview images into a list. It loads each UrlHolder's url as a bitmap with Glide
 * and sizes its ImageView to a shared width, with the height scaled to match.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.UrlHolder

class ThemeDownloadWidgetAdapter: BaseQuickAdapter<UrlHolder, BaseViewHolder>(R.layout.item_theme_download_widget_list) {

    /**
     * Computed once per adapter from rxGridSpace, then used as every item's width in pixels.
     */
    val imgWidget by lazy { rxGridSpace(context, 2, 30, 30) }

    override fun convert(holder: BaseViewHolder, item: UrlHolder) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                holder.itemView.findViewById<ImageView>(R.id.widgetImageView).let {
                    // keep the bitmap's aspect ratio at the fixed item width
                    val scaleHeight = resource.height * imgWidget / resource.width
                    val layoutParams = it.layoutParams
                    layoutParams.height = scaleHeight
                    layoutParams.width = imgWidget
                    it.layoutParams = layoutParams
                    it.setImageBitmap(resource)
                }
            }
            // Nothing is released here, so the view keeps its last bitmap when the request is
            // cleared.
            override fun onLoadCleared(placeholder: Drawable?) {}
        }
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).asBitmap().load(item.url).into(target)
    }

}
