/*
 * Binds each VideoCommunityBean to a grid cell by loading its thumbUrl into the cover image with
 * Glide, and supports load-more through LoadMoreModule. For EventAdapter it exposes its
 * RecyclerView and gives each position a key taken from videoId.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventAdapter

class VideoCommunityListAdapter : BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
    EventAdapter,
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        Glide.with(context)
            .load(item.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

    override fun provideRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun getItemKey(position: Int): String {
        // An out-of-range position or a null videoId gives an empty key instead of throwing.
        return if (position < data.size) data[position].videoId ?: "" else ""
    }
}
