/*
 * Drives one shared ExoPlayer for a paged wallpaper detail list and plays the video of whichever
 * item is the first fully visible one. Item holders are registered in the holders map by adapter
 * position. scheduleHolderLoad polls the main-thread handler until the holder for a position
 * exists. refreshVisibleItems then resets the neighbouring items, picks a cached file or a remote
 * URL, and passes it to playVideo, which moves the player onto that item's view. When the player
 * reports ready, the listener hides the cover and progress views and stamps the start time into
 * currentBean, which reportAndClearBean later turns into a duration event. setContext and adapter
 * must be set before any refresh does work, and release ends the cycle.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference

class DetailVideoController {
    /**
     * Weak reference to the view the player is currently attached to, kept so it can be detached
     * when playback moves to another item.
     */
    private var playerView: WeakReference<StyledPlayerView>? = null
    var player: ExoPlayer? = null
    private var context: Context? = null
    /**
     * Wallpaper whose playback time is being measured; set on the first READY for an item and
     * cleared by reportAndClearBean or clearCurrentBean.
     */
    private var currentBean: WallPaperBean? = null
    /**
     * Bound to the looper of the constructing thread; the `!!` throws if that thread has no
     * looper, so the controller must be created on the main thread or another looper thread.
     */
    private val handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // 等待对应位置的 holder 创建后再刷新
                65537 -> {
                    val position = msg.arg1
                    // Re-posts itself with the same position every 10 ms, with no retry limit,
                    // until the holder appears or release removes pending messages.
                    if (!holders.containsKey(position)) {
                        val reMsg = obtainMessage(65537, position, 0)
                        sendMessageDelayed(reMsg, 10)
                    } else {
                        refreshVisibleItems()
                    }

                }
            }
        }
    }

    fun scheduleHolderLoad(position: Int = 0) {
        // Only wallpaperType 0 is handled here; a null adapter counts as 0, so the retry loop
        // still runs and refreshVisibleItems later returns early for lack of an adapter.
        if ((adapter?.wallpaperType ?: 0) != 0) return
        if (!holders.containsKey(position)) {
            val msg = handler.obtainMessage(65537, position, 0)
            handler.sendMessageDelayed(msg, 10)
        } else {
            refreshVisibleItems()
        }
    }

    /**
     * Keys are adapter positions and are read relative to the first completely visible item, so
     * entries must be kept in sync with the adapter's positions.
     */
    var holders = hashMapOf<Int, WallPaperHolder2>()
    var adapter: BaseDetailAdapter? = null
    /**
     * Builds the player only once and only when a context is set. REPEAT_MODE_ONE loops the
     * current item instead of stopping at its end.
     */
    private fun initPlayer() {
        val context = context ?: return
        if (player != null) return
        player = com.google.android.exoplayer2.ExoPlayer.Builder(context)
            .build()
            .also {
                it.repeatMode = Player.REPEAT_MODE_ONE
            }
        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(TextCodec.decode(""))
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_IDLE -> Tag.log(TextCodec.decode(""))
                    Player.STATE_BUFFERING -> Tag.log(TextCodec.decode(""))
                    Player.STATE_READY -> {
                        Tag.log(TextCodec.decode(""))
                        try {
                            // Uses the first completely visible position, not the item that was
                            // loaded. If no item is completely visible, the result is -1, which is
                            // never a key, so the views stay untouched but playback still resumes
                            // below.
                            adapter?.let { adapter ->
                                val position = (adapter.recyclerView.layoutManager as LinearLayoutManager)
                                    .findFirstCompletelyVisibleItemPosition()
                                if (!holders.containsKey(position)) return@let
                                holders[position]?.let { bean ->
                                    bean.holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility =
                                        View.GONE
                                    bean.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                                        View.GONE
                                    bean.wallPaper?.let { itemBean ->
                                        if (getBean() == null || getBean()?.id != itemBean.id) {
                                            val time = System.currentTimeMillis()
                                            itemBean.startPlayTime = time
                                            currentBean = itemBean
                                            Tag.log(
                                                "${TextCodec.decode("")}${getBean()?.id}${TextCodec.decode("")}$time",
                                                TextCodec.decode("")
                                            )
                                        }
                                        // Unlike the start time, this event is sent on every READY
                                        // for the visible item, repeats included.
                                        AnalyticsTracker.track2(
                                            TextCodec.decode(""),
                                            AnalyticsTracker.buildParams(
                                                TextCodec.decode(""),
                                                TextCodec.decode(""),
                                                actionType = TextCodec.decode(""),
                                                templateId = itemBean.id.toString()
                                            )
                                        )
                                    }
                                }

                            }
                        } catch (e: Exception) {
                        }
                        // Sits outside the try, so playback starts even if the view lookups above
                        // failed.
                        if (player?.isPlaying == false) {
                            player?.play()
                        }
                    }
                    Player.STATE_ENDED -> Tag.log(TextCodec.decode(""))
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log("${TextCodec.decode("")}${error.errorCodeName}")
            }

            override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, info: Player.PositionInfo, reason: Int) {
                super.onPositionDiscontinuity(oldPosition, info, reason)
                Tag.log("${TextCodec.decode("")}${info.positionMs}${TextCodec.decode("")}${info.contentPositionMs}")
            }

        })
        player?.prepare()
    }

    /**
     * Runs only when config key 212 matches. The item's flLoadDetailAd container is passed through
     * setExtra, and the listener reads it back from adSlot2.extra.
     */
    private fun loadAd(activity: Activity, holder: BaseViewHolder) {
        if (AppConfigHelper.isConfigKeyMatch(212)) {
            val adContainer = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            AdSlot2.Builder(TextCodec.decode(""), TextCodec.decode(""), AdType.FLOW)
                .setExtra(adContainer)
                .setListener(object : LifecycleAdapter() {
                    override fun onPause(adSlot2: AdSlot2) {
                        // Without a ViewGroup extra, nothing is shown.
                        val container = adSlot2.extra as? ViewGroup ?: return
                        // Clears earlier content so repeated callbacks do not stack ad cards.
                        container.removeAllViews()
                        val adView = FrameLayout(activity)
                        adView.background = activity.resources?.getDrawable(com.lemon.nmbz.R.drawable.bg_white_c16)
                        // Padding on the left, top and right only; the card is 296 by 286 dp.
                        adView.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), 0)
                        container.addView(
                            adView,
                            FrameLayout.LayoutParams(ConvertUtils.dp2px(296f), ConvertUtils.dp2px(286f))
                        )
                        val adContainer = AdContainer()
                        adContainer.setContainer(adView)
                        adSlot2.showInView(activity, adContainer)
                    }
                })
                .let {
                    it.build().show(activity)
                }
        }

    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getContext(): Context? = context

    //播放时长上报时携带的来源页面
    var sourceTag: String? = ""
    /**
     * Creates the player if needed, detaches it from the previously bound view so only one item
     * renders it, and then sets the new source. Any exception here is caught, so nothing reaches
     * refreshVisibleItems.
     */
    private fun playVideo(uri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()
            val surfaceView: StyledPlayerView =
                holder.itemView.findViewById<View>(R.id.surfaceView) as StyledPlayerView
            if (playerView?.get() != null) {
                playerView?.get()?.setPlayer(null)
            }
            playerView = WeakReference(surfaceView)
            surfaceView.player = player
            // Only replaces the media item; the READY listener is what calls play.
            player?.setMediaItem(MediaItem.fromUri(uri))
        } catch (e: Exception) {
        }
    }

    /**
     * Duration is now minus startPlayTime, so a start of 10000 and an end of 25500 reports 15500
     * ms with the id, the user's sex and sourceTag. Nothing is sent when the start is 0 or the
     * clock did not advance. currentBean is still cleared whenever it was set.
     */
    fun reportAndClearBean() {
        if (currentBean == null) return
        val endTime = System.currentTimeMillis()
        val startTime = currentBean?.startPlayTime ?: 0
        if (startTime != 0L) {
            if (endTime > startTime) {
                val time = (endTime - startTime)
                Tag.log(
                    "${TextCodec.decode("")}${currentBean?.id}${TextCodec.decode("")}$time",
                    TextCodec.decode("")
                )
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        time.toString(),
                        currentBean?.id.toString(),
                        AppConfigHelper.getUserSex(),
                        sourceTag ?: ""
                    )
                )

            }
        }
        currentBean = null
    }

    /**
     * Pauses first so the previous item stops while the new one loads. When the first fully
     * visible item is 5, items 4 and 6 get their cover image back and their ad removed, and item 5
     * is loaded.
     */
    fun refreshVisibleItems() {
        val context = context ?: return
        player?.pause()
        val adapter = this.adapter ?: return
        val position = (adapter.recyclerView.layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition()
        if (holders.containsKey(position - 1)) {
            holders[position - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            holders[position - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            holders[position - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        if (holders.containsKey(position + 1)) {
            holders[position + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            holders[position + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            holders[position + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        Tag.log(TextCodec.decode(""))
        // If the current holder is not registered yet, it returns after pausing and resetting the
        // neighbours; scheduleHolderLoad is the path that waits for it.
        if (!holders.containsKey(position)) return
        val holder = holders[position]?.holder
        val bean = holders[position]?.wallPaper
        if (holder == null || bean == null) return
        // Config key 227 enables the button animation on the visible item.
        if (AppConfigHelper.isConfigKeyMatch(227)) {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startBoomAnimation()
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
        val filePath = WallPaperModuleHelper.getWallpaperCachePath(context, bean)
        val file = File(filePath)
        val uri: Uri
        // A cached file plays directly, with no progress view or ad.
        if (file.exists()) {
            Tag.log("${TextCodec.decode("")}${bean.designer}")
            uri = Uri.fromFile(file)
        } else {
            Tag.log("${TextCodec.decode("")}${bean.designer}")
            if (holders.containsKey(position)) {
                holders[position]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                    View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
                loadAd((adapter.activity as Activity), holder)
            }
            // The download is requested while the video streams from the network during this
            // visit.
            DownloadHelper.download(bean)
            uri = bean.videoUrl.let {
                // Covers both null and empty videoUrl, and falls back to downloadUrl in either
                // case.
                if (!TextUtils.isEmpty(it)) {
                    Uri.parse(it)
                } else {
                    Uri.parse(bean.downloadUrl)
                }
            }
        }
        playVideo(uri, holder)
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Removing messages first stops the holder polling from calling refreshVisibleItems after the
     * player is gone. With player set to null, a later refresh builds a fresh one through
     * initPlayer.
     */
    fun release() {
        try {
            Tag.log(TextCodec.decode(""))
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            playerView = null
            reportAndClearBean()
        } catch (e: Exception) {
        }
    }

    fun mute() {
        // These calls only affect an existing player; one created later by initPlayer starts at
        // its default volume.
        player?.volume = 0f
    }

    fun unmute() {
        player?.volume = 1f
    }

    /**
     * Non-null only between the first READY for an item and the next report or clear.
     */
    fun getBean() = currentBean

    /**
     * Drops the current item without calling reportAndClearBean, so its elapsed time is never
     * sent.
     */
    fun clearCurrentBean() {
        currentBean = null
    }
}
