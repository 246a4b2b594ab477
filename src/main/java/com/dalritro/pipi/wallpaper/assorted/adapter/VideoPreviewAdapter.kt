/*
 * Lists assorted wallpapers: each row loads a still image with Glide, and one shared ExoPlayer
 * plays a single row's video at a time. startVideo points the player at a row's TextureView and
 * video URL and records that row in currentPosition. When the video size changes, the player
 * listener uses currentPosition to find the row again. It then hands the row's measured view size
 * and the video's size to PrefsHolder.applyVideoSize. Binding row 0 starts its video
 * automatically, and release frees the player.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.TextureView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import unnamed.PrefsHolder

/**
 * 视频预览用的
 */
class VideoPreviewAdapter (val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_video),
    LoadMoreModule {

    /**
     * Created on first use and shared by all rows. It loops its single item, starts once ready and
     * plays muted.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                volume = 0f
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(positionInfo: VideoSize) {
                        super.onVideoSizeChanged(positionInfo)
                        // The row is found by currentPosition, so a size change that arrives after
                        // startVideo switched rows applies to the new row. If that row is not laid
                        // out, nothing is resized.
                        val viewHolder = recyclerView?.findViewHolderForLayoutPosition(this@VideoPreviewAdapter.currentPosition)
                        viewHolder?.let {
                            val height =
                                it.itemView.findViewById<TextureView>(R.id.surfaceView).measuredHeight.toFloat()
                            val width =
                                it.itemView.findViewById<TextureView>(R.id.surfaceView).measuredWidth.toFloat()
                            PrefsHolder.applyVideoSize(
                                it.itemView.findViewById(R.id.surfaceView),
                                width,
                                height,
                                positionInfo.width,
                                positionInfo.height
                            )
                        }
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // Calls play again on STATE_READY, in addition to playWhenReady.
                        if (playbackState == Player.STATE_READY) exoPlayer.play()
                    }
                })

            }
    }
    private var currentPosition: Int = 0

    /**
     * 设置当前视频和地址
     */
    fun startVideo(position: Int, holder: BaseViewHolder? = null) {
        (holder ?: recyclerView?.findViewHolderForLayoutPosition(position))?.let {
            currentPosition = position
            // position must be a valid index into data, or this throws.
            val videoUrl = data[position].videoUrl
            val build = MediaItem.Builder().setUri(videoUrl)
                .setMediaId(position.toString()).build()
            // Moves video output from the previous row's TextureView to this row's.
            exoPlayer.setVideoTextureView(it.itemView.findViewById(R.id.surfaceView))
            exoPlayer.setMediaItem(build)
            exoPlayer.prepare()
            exoPlayer.play()

        }
    }

    /**
     * 加载
     */
    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        //显示填充图
        Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.surfaceImageView))
        // Passing the holder means startVideo skips the lookup. Every rebind of row 0 restarts its
        // video.
        if (holder.layoutPosition == 0) startVideo(0, holder)
    }

    //释放所有资源
    fun release() {
        // The lazy property keeps returning this same released instance afterwards.
        exoPlayer.release()
    }
}
