/*
 * Binds each wallpaper card in a detail pager: convert fills the card's views, wires its click
 * handlers and caches the holder with its item in cardProvider.holders, keyed by layout position.
 * That shared map is how later calls reach cards already bound: refreshLocks, onPositionChanged
 * and updateAdapterMode change the cached views in place instead of rebinding. The card's
 * itemView.tag records whether the float layer is showing; COMMON mode shows that layer, and any
 * other mode hides it and shows the lock view. The adapter registers with EventBus when
 * constructed and stays registered until onReleaseResources runs.
 */
package com.lemon.nmbz.nature.helper

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.DetailVideoController
import unnamed.RefreshEvent
import unnamed.TextCodec
import unnamed.WallPaperHolder2
import unnamed.loadRoundedImage

class LemonDetail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?, var cardProvider: DetailVideoController) :
    BaseDetailAdapter(activity, 0, fromPage, com.lemon.nmbz.R.layout.lemon_layout_wallpaper_detail_4_dynamic) {

    init {
        // Registering in init means each instance receives RefreshEvent from construction on, so
        // onReleaseResources must be called to end the subscription.
        EventBus.getDefault().register(this)
    }

    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        // Gives the card's lock view the activity, the item and fromPage, and calls resetState
        // only after all three are set.
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaperBean(item)
            .setLockText(fromPage)
            .resetState()
    }

    private fun hideFloatLayer(holder: BaseViewHolder) {
        // The false tag is what the flRoot tap handler reads, so the next tap on the card shows
        // the layer again.
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        // In COMMON mode only the float layer is shown here, and the lock view's visibility is
        // left as it was; any other mode hides the layer and makes the lock view visible.
        if (adapterMode == AdapterMode.COMMON) {
            showFloatLayer(holder, item)
        } else {
            hideFloatLayer(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        refreshCollectIcon(holder, item)
        bindLockView(holder, item)
        // The player view is set to zoom-fill with no on-screen controls, while the static image
        // below is made visible and loaded through Glide.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
        // A missing author falls back through the elvis operator before reaching loadRoundedImage,
        // and the author name text is then set to null.
        holder.itemView.findViewById<ImageView>(R.id.iv_avatar).loadRoundedImage(item.author?.headUrl ?: "", 1000)
        holder.itemView.findViewById<TextView>(R.id.tv_author).text = item.author?.name
        holder.itemView.findViewById<TextView>(R.id.tvCollect).text = item.collectNumStr
        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), item.collectStatus)
    }

    private fun showFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        // Setting the tag to true marks the layer as visible for the tap toggle on flRoot.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onSetClick(holder, item)
        }
        holder.itemView.findViewById<BLTextView>(R.id.setWallpaper).setOnClickListener {
            onWallpaperClick(holder, item)
        }
        // Tapping the card toggles the float layer
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Comparing with true treats a null tag like false, so on a card whose tag was never
            // set, the first tap shows the layer.
            if (holder.itemView.tag == true) {
                hideFloatLayer(holder)
            } else {
                showFloatLayer(holder, item)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            onMulticlassClick(item)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llCollect).setOnClickListener {
            onCollectClick(holder, item)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.ll_download).setOnClickListener {
            onApplyClick(holder, item)
        }
    }

    private fun onMulticlassClick(item: WallPaperBean) {
        // Sends an analytics event carrying the item id and pageInfo, then opens
        // MulticlassWallpaperAct for the same item.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                resource_type = item.id.toString(),
                page_name = pageInfo,
                action_type = TextCodec.decode("")
            )
        )
        MulticlassWallpaperAct.start(this.activity, item)
    }

    private fun onCollectClick(holder: BaseViewHolder, item: WallPaperBean) {
        // DebouncingUtils.isValid returns false for a repeat call on the same view within 1000 ms,
        // so a quick double tap toggles collect only once.
        if (!DebouncingUtils.isValid(holder.itemView.findViewById<LinearLayout>(R.id.llCollect),1000)){
            return
        }

        toggleCollect(item)
    }

    private fun refreshCollectIcon(holder: BaseViewHolder, item: WallPaperBean) {
        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), item.collectStatus)
    }

    /**
     * Refreshes all lock views when a refresh event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sa: RefreshEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, where refreshLocks can touch the
        // cached views.
        this.refreshLocks()
    }

    /**
     * Refreshes the collect icon of the cached card at the given position.
     */
    override fun onPositionChanged(position: Int) {
        // Any failure, including the non-null assertion on a position not in the cache, is caught
        // and ignored; for example, with holders cached at 0 to 2, position 5 does nothing.
        try {
            val wallPaperHolder =
                cardProvider.holders[position]!!
            refreshCollectIcon(wallPaperHolder.holder, wallPaperHolder.wallPaper)
        } catch (e: Exception) {
            return
        }
    }

    override fun onReleaseResources() {
        super.onReleaseResources()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refreshes the lock view of every cached card.
     */
    fun refreshLocks() {
        // Only cached cards are refreshed; a card bound later gets its lock state through
        // bindLockView when convert runs.
        cardProvider.holders.values.forEach { wallPaperHolder ->
            wallPaperHolder.holder.itemView.findViewById<LockView>(R.id.lockView)
                .refreshAll()
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Each bind also caches the holder under its layoutPosition, so a rebind at the same
        // position replaces the earlier entry.
        bindContent(holder, item)
        bindClickListeners(holder, item)
        /** Caches the holder by its layout position */
        cardProvider.holders[holder.layoutPosition] =
            WallPaperHolder2(holder, item)
    }

    /**
     * Switches every cached card between the float layer and the lock view.
     */
    override fun updateAdapterMode(adMode: AdapterMode) {
        super.updateAdapterMode(adMode)
        // Only cards already in the cache are switched here; cards bound later pick their layer
        // from adapterMode in bindContent.
        when (adMode) {
            AdapterMode.COMMON -> {
                cardProvider.holders.values.forEach { wallPaperHolder ->
                    showFloatLayer(wallPaperHolder.holder, wallPaperHolder.wallPaper)
                    wallPaperHolder.holder.itemView.findViewById<LockView>(
                        R.id.lockView
                    ).visibility = View.GONE
                }
            }

            AdapterMode.TEXT_LOCK -> {
                // TEXT_LOCK hides the float layer, shows the lock view and resets its state on
                // every cached card, and any mode other than COMMON and TEXT_LOCK leaves them
                // unchanged.
                cardProvider.holders.values.forEach { wallPaperHolder ->
                    hideFloatLayer(wallPaperHolder.holder)
                    val lockView = wallPaperHolder.holder.itemView.findViewById<LockView>(
                        R.id.lockView
                    )
                    lockView.visibility = View.VISIBLE
                    lockView.resetState()
                }
            }

            else -> {}
        }
    }

}
