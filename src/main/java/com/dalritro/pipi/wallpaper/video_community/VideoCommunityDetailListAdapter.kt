/*
 * Drives a vertically scrolling list of community videos in which one item plays at a time, with
 * up to three linked wallpaper covers drawn under each video. convert binds each row: the
 * thumbnail and player view first, then a one, two or three cover layout chosen by how many
 * configs the bean carries, then the tap handlers. The current item is always found through
 * firstVisibleItemPosition, which both the play callbacks and getCurrentBean use. When a video
 * starts, onVideoStarted hides that row's cover, stamps the bean's startTime and keeps it in
 * selectedBean; taps and cover reveals send analytics events built from the same bean.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.VideoItem

class VideoCommunityDetailListAdapter(var mContext: Context) :
    BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    /**
     * Bean whose video most recently started playing; written by onVideoStarted and
     * setSelectedBean, read through getSelectedBean.
     */
    private var selectedBean: VideoCommunityBean? = null

    /**
     * Makes the cover image visible again on the rows just above and below the current one, but
     * only for rows present in itemCache, then sends an analytics event for the current bean with
     * its config types and ids joined into single strings.
     */
    public override fun showAdjacentCovers() {
        val position = firstVisibleItemPosition
        if (itemCache.containsKey(position - 1)) {
            itemCache[position - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility =
                View.VISIBLE
        }
        if (itemCache.containsKey(position + 1)) {
            itemCache[position + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility =
                View.VISIBLE
        }
        getCurrentBean()?.let { bean ->
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    videoId = bean.videoId ?: "",
                    sourceType = joinSourceTypes(bean),
                    assetConfigId = joinConfigIds(bean)
                )
            )
        }
    }

    /**
     * Runs when playback begins; the current row's cover is hidden so the video shows through, and
     * the bean is timestamped and remembered as selectedBean. If the position is not in itemCache,
     * nothing happens.
     */
    override fun onVideoStarted() {
        val position = firstVisibleItemPosition
        if (itemCache.containsKey(position)) {
            val item = itemCache[position]
            if (item != null) {
                item.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility =
                    View.GONE
                // 记录播放开始时间
                getCurrentBean()?.let { bean ->
                    val now = System.currentTimeMillis()
                    bean.startTime = now
                    selectedBean = bean
                    Tag.log(
                        Tag.TAG, StringDecoder.decode("") + bean.videoId + StringDecoder.decode("") + TimeUtils.millis2String(
                            now
                        )
                    )

                }
            }
        }
    }

    /**
     * Uses the first completely visible position, so a row that is only partly on screen never
     * counts as current. LinearLayoutManager returns -1 when no row is fully visible, and any
     * other layout manager yields 0; callers such as getCurrentBean range-check the result.
     */
    public override val firstVisibleItemPosition: Int
        get() {
            val lm = recyclerView.layoutManager
            return if (lm is LinearLayoutManager) {
                lm.findFirstCompletelyVisibleItemPosition()
            } else {
                0
            }
        }

    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        super.convert(holder, item)
        bindPlaceholder(holder, item)
        bindCoverAndPlayer(holder, item)
        bindClickListeners(holder, item)
    }

    fun bindPlaceholder(holder: BaseViewHolder, bean: VideoCommunityBean) {
    }

    fun bindCoverAndPlayer(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // Clears the cover to a flat colour before the async Glide load, so a recycled row does
        // not briefly show the previous bean's thumbnail.
        holder.itemView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.color.color_888888)
        Glide.with(mContext).load(bean.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom crops the video to fill the view, and with the controller turned off, taps reach
        // vCover's listener, which toggles playback.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // 绑定三种样式封面
        bindStyleCovers(holder, bean)
    }

    /**
     * Picks one of three included layouts by the number of source configs and fills each visible
     * slot with thumbnail, title or episode text and a type badge.
     */
    private fun bindStyleCovers(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // All three layouts are hidden first because rows are recycled; otherwise a layout from an
        // earlier bean could stay visible, for example a two-cover row reused for a one-cover
        // bean.
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE

        val list = bean.sourceVideoConfigList
        // A null or empty list leaves all three layouts hidden.
        if (list.isNullOrEmpty()) return
        when (list.size) {
            1 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                val it = list[0]
                Glide.with(context).load(it.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = it.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = it.setNumStr.orEmpty()
                // A badge is set only when a drawable matches; on -1 the TextView keeps whatever
                // background it already had.
                getSourceTypeIcon(it.sourceType).let { icon ->
                    if (icon != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(icon)
                    }
                }
            }
            2 -> {
                holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                val first = list[0]
                Glide.with(context).load(first.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = first.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = first.setNumStr.orEmpty()
                getSourceTypeIcon(first.sourceType).let { icon ->
                    if (icon != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(icon)
                    }
                }
                val second = list[1]
                Glide.with(context).load(second.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = second.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = second.setNumStr ?: ""
                getSourceTypeIcon(second.sourceType).let { icon ->
                    if (icon != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(icon)
                    }
                }
            }
            else -> {
                // 规则：3个及以上均按三图
                holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                // Three or more configs all use the three-slot layout and read list[0] to list[2],
                // so with five configs the fourth and fifth are never shown. This layout sets no
                // titles, only episode text and badges.
                val first = list[0]
                Glide.with(context).load(first.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = first.setNumStr ?: ""
                getSourceTypeIcon(first.sourceType).let { icon ->
                    if (icon != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(icon)
                    }
                }

                val second = list[1]
                Glide.with(context).load(second.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = second.setNumStr ?: ""
                getSourceTypeIcon(second.sourceType).let { icon ->
                    if (icon != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(icon)
                    }
                }

                val third = list[2]
                Glide.with(context).load(third.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = third.setNumStr ?: ""
                getSourceTypeIcon(third.sourceType).let { icon ->
                    if (icon != -1) {
                        holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(icon)
                    }
                }
            }
        }
    }

    /**
     * Maps a source type string to its badge drawable, or -1 when no branch matches.
     */
    fun getSourceTypeIcon(sourceType: String): Int {
        return when (sourceType) {
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }

    /**
     * Every listener is re-registered on each bind, replacing the ones from the bean the row
     * showed before, so the index passed to handleItemClick always refers to the bean bound now.
     */
    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // 为每个样式设置点击事件
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener { view: View? ->
            getCurrentBean()?.let { b ->
                AnalyticsTracker.track2(
                    StringDecoder.decode(""),
                    AnalyticsTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        b.videoId ?: "",
                        sourceType = joinSourceTypes(b),
                        assetConfigId = joinConfigIds(b)
                    )
                )
            }
            // The tap first logs the bean found by getCurrentBean rather than the bean bound to
            // this row, then toggles the shared exoPlayer between pause and play.
            if (exoPlayer.isPlaying) {
                pauseVideo()
            } else {
                playVideo()
            }
        }
        // The single-cover layout is clickable as a whole, while the two and three cover layouts
        // take clicks on each inner ConstraintLayout, passing that slot's index.
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener { v -> handleItemClick(bean, 0) }

        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener { v -> handleItemClick(bean, 0) }
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener { v -> handleItemClick(bean, 1) }

        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener { v -> handleItemClick(bean, 0) }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener { v -> handleItemClick(bean, 1) }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener { v -> handleItemClick(bean, 2) }
    }

    /**
     * Logs the tapped cover and opens its detail screen. The index check means a tap on a slot
     * with no matching config does nothing; for example, index 2 against a two-item list.
     */
    private fun handleItemClick(bean: VideoCommunityBean, index: Int) {
        val list = bean.sourceVideoConfigList ?: return
        if (index < list.size) {
            val item = list[index]

            val path = StringDecoder.decode("")
            AnalyticsTracker.track2(
                path,
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    bean.videoId ?: "",
                    getSourceTypeTag(item.sourceType),
                    assetId = item.id
                )
            )
            // Navigation runs after the event is queued, so the event is sent even as the screen
            // changes.
            VideoCommunityPresenter.jumpToDetail(context, item)
        }
    }

    /**
     * Builds the playback descriptor for a row: a null videoUrl becomes an empty string, and the
     * local path comes from WallPaperModuleHelper so the player can use a cached file.
     */
    override fun createItem(holder: BaseViewHolder, bean: VideoCommunityBean): VideoItem {
        return VideoItem(
            holder = holder,
            playUrl = bean.videoUrl.orEmpty(),
            videoLocalPath = WallPaperModuleHelper.getVideoCachePath(mContext, bean)
        )
    }

    /**
     * Converts a source type into the tag string used in analytics parameters; an unmatched type
     * gives an empty string.
     */
    fun getSourceTypeTag(sourceType: String): String {
        return when (sourceType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Joins the analytics tag of every config, putting the separator after each one except the
     * last. Three configs give tag0, sep, tag1, sep, tag2, and a null or empty list gives an empty
     * string. An unmatched type adds an empty tag but still keeps its separator.
     */
    fun joinSourceTypes(bean: VideoCommunityBean): String {
        var result = ""
        bean.sourceVideoConfigList?.let { list ->
            for (i in list.indices) {
                result += if (i == list.size - 1) getSourceTypeTag(list[i].sourceType)
                else getSourceTypeTag(list[i].sourceType) + StringDecoder.decode("")
            }
        }
        return result
    }

    /**
     * Same joining pattern as joinSourceTypes, applied to configId; the two strings line up
     * position by position with the config list.
     */
    fun joinConfigIds(bean: VideoCommunityBean): String {
        var result = ""
        bean.sourceVideoConfigList?.let { list ->
            for (i in list.indices) {
                result += if (i == list.size - 1) list[i].configId else list[i].configId + StringDecoder.decode("")
            }
        }
        return result
    }

    /**
     * Returns null when the visible position is -1 or past the end of data, so callers may safely
     * skip their work with ?.let.
     */
    fun getCurrentBean(): VideoCommunityBean? {
        val pos = firstVisibleItemPosition
        return if (pos in data.indices) {
            data[pos]
        } else {
            null
        }
    }

    fun getSelectedBean(): VideoCommunityBean? = selectedBean

    /**
     * Lets outside code replace or clear the remembered bean; onVideoStarted overwrites it on the
     * next playback start.
     */
    fun setSelectedBean(bean: VideoCommunityBean?) {
        selectedBean = bean
    }
}
