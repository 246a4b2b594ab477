/*
 * Binds each wallpaper item in a list: it shows the like count, loads the still image with Glide,
 * then builds a looping ExoPlayer for the item's video URL. The player prepares in the background,
 * and its listener swaps the views once it reaches the ready state: the player view is shown and
 * attached, playback starts, and the still image is hidden. The adapter keeps only the most
 * recently built player in one field, and each bind replaces it. releasePlayer pauses, releases
 * and clears that current player.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.TextCodec

class PopularRecommendAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {


    private val TAG: String = TextCodec.decode("")
    /**
     * Holds only the player from the latest bind; null before any bind and after releasePlayer.
     */
    private var player: ExoPlayer? = null
    private fun setupVideoPlayer(holder: BaseViewHolder, bean: WallPaperBean) {
        val pBuilder: ExoPlayer.Builder = ExoPlayer.Builder(context)
        player = pBuilder.build()
        // REPEAT_MODE_ONE replays the single media item, so the video loops instead of stopping at
        // its end.
        player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)

                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.log(
                            TextCodec.decode("")
                        )

                    }

                    Player.STATE_BUFFERING -> {

                        Tag.log(
                            TextCodec.decode("")
                        )

                    }

                    Player.STATE_READY -> {

                        Tag.log(
                            TextCodec.decode("")
                        )

                        // Controls are hidden and zoom mode crops the video to fill the view. The
                        // player is attached and started before the still image is hidden, so the
                        // image stays on screen until playback can begin.
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).useController = false
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility = View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player = player
                        player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE
                    }

                    Player.STATE_ENDED -> {

                        Tag.log(
                            TextCodec.decode("")
                        )

                    }
                }
            }

            // If the error arrives before STATE_READY, the views are never swapped and the still
            // image remains shown.
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(
                    TextCodec.decode("") + error.errorCodeName
                )
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(
                    TextCodec.decode("")
                )

            }
        })
        // The !! throws NullPointerException when videoUrl is null, so every bound bean must carry
        // a video URL.
        Tag.log(
            TextCodec.decode("") + bean.videoUrl!!
        )


        val item: MediaItem = MediaItem.fromUri(bean.videoUrl!!)
        player?.setMediaItem(item)
        // scale to fit with cropping
        player?.setVideoScalingMode(2)
        // Playback is muted (volume 0) on first launch and otherwise runs at full volume (1).
        val isFirstLaunch: Boolean = WallPaperModuleHelper.isFirstLaunch()
        Log.d(TAG, TextCodec.decode("") + isFirstLaunch)
        if (isFirstLaunch) {
            player?.setVolume(0F)
        } else {
            player?.setVolume(1F)
        }
        // prepare loads asynchronously; the listener above reacts when the state changes.
        player?.prepare()
    }


    /**
     * The image is loaded before the video is set up, so it serves as the placeholder while the
     * player buffers.
     */
    @Override
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {

        holder.itemView.findViewById<TextView>(R.id.setUpSum).text =
            bean.likeNumStr + TextCodec.decode("")
        Glide.with(context)
            .load(bean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))

        setupVideoPlayer(holder, bean)
        Tag.log(
            TextCodec.decode("") + holder.itemId
        )

    }

    /**
     * After release the field is set to null, so a repeated call does nothing through the safe
     * calls.
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }
}
