/*
 * Renders each charge-animation wallpaper page. convert shows the preview image, the info overlay
 * and the click handlers, then records the holder in dataSource.holders under its layout position.
 * onPositionChanged looks that entry up to rebind the author, like, collect, tag and text views,
 * so a position's info can only be refreshed after convert has run for it. The itemView.tag stores
 * whether the overlay is shown; showFloat, hideFloat and the root click all read or write it.
 * Scroll callbacks pause Glide image requests while the list moves and resume them when it stops.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.DetailAdapterListener
import unnamed.DetailVideoController
import unnamed.TextCodec
import unnamed.WallPaperHolder2

/**
 * Gets scroll-state and position callbacks through its DetailAdapterListener overrides, on top of
 * the BaseDetailAdapter binding.
 */
class Detail4ChargeAdapter : BaseDetailAdapter, DetailAdapterListener {
    /**
     * Holder registry shared with the controller: convert writes to it and onPositionChanged reads
     * from it.
     */
    var dataSource: DetailVideoController

    constructor(
        activity: AppCompatActivity,
        dataSource: DetailVideoController
    ) : super(activity, 0, TextCodec.decode(""), R.layout.layout_wallpaper_detail_4_charge) {
        this.dataSource = dataSource
    }

    private fun showFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        // A true tag means the overlay is visible. The flRoot click checks it to choose hide or
        // show. convert reaches this call on every bind, so a recycled holder starts with the
        // overlay shown.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, bean)
    }

    private fun bindVideo(holder: BaseViewHolder, bean: WallPaperBean) {
        showFloat(holder, bean)

        bindInfo(holder, bean)

        // ZOOM scales the player to fill the view and crops any overflow. With the controller
        // disabled, no playback controls are drawn over the page.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        holder.itemView.findViewById<ImageView>(R.id.ivDetail)
            .visibility = View.VISIBLE

        // The still image is loaded into ivDetail each time the page is bound, so a recycled
        // holder gets the current bean's picture.
        Glide.with(context).load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    /**
     * 绑定vip标记
     */
    private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only vipFeatures == 1 shows the badge. Any other value, including 0, hides it.
        holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
            .visibility = if (bean.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    /**
     * 绑定描述信息
     */
    private fun bindInfo(holder: BaseViewHolder, bean: WallPaperBean) {
        // If author is null, loadImage receives a null URL.
        loadImage(context, holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor), bean.author?.headUrl)
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), bean.collectStatus)
        setCompactCount(holder.itemView.findViewById<TextView>(R.id.tvCollect), bean.collectNum)

        setLikeIcon(holder.itemView.findViewById<ImageView>(R.id.ivLike), bean.likeStatus)
        setCountText(holder.itemView.findViewById<TextView>(R.id.tv_like_count), bean.likeNum)

        holder.itemView.findViewById<TextView>(R.id.tv_author).text = TextCodec.decode("") + bean.designer
        bindTags(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), bean.tags)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
    }

    /**
     * 绑定点击事件
     */
    private fun bindClicks(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor)
            .setOnClickListener { view ->
                if (bean.author == null) return@setOnClickListener
                AuthorUserInfoActivity.start(activity, bean.author!!)
            }
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            .setOnClickListener { view: View? -> onApplyClick(holder, bean) }
        holder.itemView.findViewById<ImageView>(R.id.ivShare).setOnClickListener { view: View? ->
            reportCollectClick(holder, bean)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.btSetChargeAnim).setOnClickListener { view: View? ->
            onSetClick(
                holder,
                bean
            )
        }
        holder.itemView.findViewById<LinearLayout>(R.id.btSetWallPaper)
            .setOnClickListener { view -> onWallpaperClick(holder, bean) }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
            .setOnClickListener { v -> if (holder.itemView.tag == true) hideFloat(holder, bean) else showFloat(holder, bean) }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect)
            .setOnClickListener { v ->
                if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000L)) return@setOnClickListener
                toggleCollect(bean)
            }
        holder.itemView.findViewById<ImageView>(R.id.ivLike).setOnClickListener { v ->
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivLike), 1000L)) return@setOnClickListener
            toggleLike(bean)
        }
    }

    private fun hideFloat(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }


    /**
     * 滑动状态改变回调，滑动时暂停图片加载，停止后恢复
     */
    private var scrollPaused = false
    /**
     * scrollPaused records whether this adapter paused Glide, so the idle state resumes requests
     * only after a drag or settle has paused them.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                try {
                    scrollPaused = true
                    // Any exception from Glide, such as one for an activity that is no longer
                    // usable, is swallowed, and scrolling carries on.
                    Glide.with(activity).pauseRequests()
                } catch (e: Exception) {
                }
            }
            RecyclerView.SCROLL_STATE_IDLE -> try {
                if (scrollPaused) Glide.with(activity).resumeRequests()
                scrollPaused = false
            } catch (e: Exception) {
            }
        }
    }

    override fun onPositionChanged(position: Int) {
        try {
            // If the position was never registered, qh is null, and the !! on the next line
            // throws. The catch turns that into a silent no-op.
            val qh = dataSource.holders[position]
            bindInfo(qh!!.holder, qh.wallPaper)
        } catch (e: Exception) {
        }
    }

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {

        Tag.log(Tag.TAG, TextCodec.decode("") + holder.hashCode())

        // Views and overlay state are bound first, then the click listeners, and the holder is
        // registered for onPositionChanged last.
        bindVideo(holder, bean)
        bindClicks(holder, bean)
        dataSource.holders.put(holder.layoutPosition, WallPaperHolder2(holder, bean))
    }
}
