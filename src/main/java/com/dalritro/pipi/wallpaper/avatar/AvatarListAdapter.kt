/*
 * Binds avatar items into cards whose image is loaded with Glide. A single radius mode sets the
 * corner radius of every card, and LoadMoreModule adds the adapter library's load-more support.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class AvatarListAdapter :
    BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_list_avatar_personalized),
    LoadMoreModule {
    private var radiusMode = 0

    /**
     * Changing the mode rebinds every item, so all cards pick up the new radius.
     */
    fun setRadiusMode(type: Int) {
        radiusMode = type
        notifyDataSetChanged()
    }

    fun getRadiusMode(): Int {
        return radiusMode
    }

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        val cardView: CardView = holder.itemView.findViewById(R.id.cdAvatar)
        // Mode 0 gives 12dp corners; any other value gives a 178dp radius.
        cardView.radius =
            if (radiusMode == 0) context.getDimenPixelSize(R.dimen.pipi_dp_12).toFloat() else context.getDimenPixelSize(
                R.dimen.pipi_dp_178
            ).toFloat()
        // A null previewImage is replaced by orEmpty before loading, and textGray shows until the
        // bitmap arrives.
        Glide.with(context).asBitmap()
            .load(item.previewImage.orEmpty())
            .placeholder(R.color.textGray)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivAvatar))
    }
}
