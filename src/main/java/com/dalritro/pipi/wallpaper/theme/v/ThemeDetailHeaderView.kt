/*
 * Runs the header of a theme detail screen. It has a horizontally paging carousel of preview
 * images with a row of dot indicators, and a wallpaper area that plays a looping muted video on a
 * TextureView or shows a still image through Glide. Construction calls execute() inherited from
 * BaseThemeView, and initViews, addListeners and bindCarousels are the hooks overridden here. When
 * the carousel stops scrolling, its listener pushes the settled page into the indicator adapter.
 * The player's video-size callback recomputes a center-crop transform for the TextureView, and the
 * player is freed only through release3.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.BaseThemeView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize

class ThemeDetailHeaderView(
    var activity: AppCompatActivity, var rootView: View,
    var themeBean: ThemeBean
) : BaseThemeView() {
    /**
     * The player is built on first use. It repeats one item, starts as soon as it is prepared, and
     * has volume 0, so a video wallpaper loops silently.
     */
    private val exoPlayer by lazy {
        ExoPlayer.Builder(activity)
            .build()
            .apply {
                setRepeatMode(Player.REPEAT_MODE_ONE)
                setPlayWhenReady(true)
                setVolume(0f)
            }
    }

    private val adapter by lazy {
        Adapter()
    }

    private val indexAdapter by lazy {
        IndexAdapter()
    }

    init {
        execute()
    }

    override fun addListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The position is read only once scrolling is idle, after PagerSnapHelper has
                // settled on a page. If no item is fully visible, the position is -1. No holder's
                // layoutPosition matches -1, so every dot is drawn dim.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager as LinearLayoutManager
                    val lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    indexAdapter.setSelectedPosition(lastPosition)
                    // The adapter keeps no record of the previously selected dot, so every row is
                    // rebound to clear the old highlight.
                    indexAdapter.notifyDataSetChanged()
                }
            }
        })
        exoPlayer.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(positionInfo: VideoSize) {
                super.onVideoSizeChanged(positionInfo)
                val textureView = rootView.findViewById<TextureView>(R.id.playerView)
                if (textureView != null) {
                    textureView.let {
                        // This uses the view's measured size, so the transform matches the view's
                        // current layout size.
                        computeVideoTransform(it, it.measuredWidth.toFloat(), it.measuredHeight.toFloat(), positionInfo.width.toFloat(), positionInfo.height.toFloat())
                    }
                }
            }
        })
    }

    override fun bindCarousels() {
        // The same list feeds both adapters, so there is one dot per carousel page. A null list
        // leaves both adapters unchanged.
        themeBean.carousels?.let {
            adapter.setList(it)
            indexAdapter.setList(it)
        }
    }

    override fun onDetach() {

    }

    fun showWallpaper(themeWallpaperBean: ThemeWallpaperBean) {
        // A wpType of 0 selects the video path. Any other value shows a still image and pauses the
        // player, so a hidden video stops playing.
        if (themeWallpaperBean.wpType == 0) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            exoPlayer.setMediaItem(MediaItem.fromUri(
                themeWallpaperBean.wpUrl
            ))
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            val url = themeWallpaperBean.wpUrl
            // Custom wallpapers are loaded from a parsed Uri, and other wallpapers from the plain
            // URL string.
            if (themeWallpaperBean.isCustom) {
                Glide.with(activity).load(Uri.parse(url)).into(rootView.findViewById<ImageView>(R.id.imgStatic))
            } else Glide.with(activity).load(url).into(
                rootView.findViewById<ImageView>(R.id.imgStatic)
            )
        }
    }

    override fun initViews() {
        // The texture view is bound here, before showWallpaper gives the player any media.
        exoPlayer.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))

        // Snapping makes each fling settle on exactly one page, which the idle-state listener
        // relies on to pick the dot.
        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // Load-more is triggered when three items remain before the end of the carousel.
        adapter.loadMoreModule.preLoadNumber = 3
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    /**
     * This frees the player. onDetach does nothing, so the owner has to call this when the header
     * goes away.
     */
    fun release3() {
        exoPlayer.release()
    }

    inner class IndexAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        /**
         * The value starts at 0, so the first dot is bright before any scroll.
         */
        private var selectedPosition = 0

        override fun convert(baseViewHolder: BaseViewHolder, preImgBean: PreImgBean) {
            if (selectedPosition == baseViewHolder.layoutPosition) {
                baseViewHolder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                baseViewHolder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }

    inner class Adapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list),
        LoadMoreModule {
        override fun convert(baseViewHolder: BaseViewHolder, preImgBean: PreImgBean) {
            // Each page loads its preview URL into its own ImageView, using the adapter's context.
            Glide.with(context).load(preImgBean.url).into(
                baseViewHolder.itemView.findViewById<ImageView>(R.id.imgPreView)
            )
        }
    }

    /**
     * 计算得到播放器View的变换矩阵
     * @param textureView 播放器View
     * @param videoWidth 播放宽度
     * @param videoHeight 播放高度
     */
    private fun computeVideoTransform(textureView: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        // The default TextureView stretches the video to fill the view. The postScale undoes that
        // stretch, and the preScale then enlarges the video uniformly by the larger ratio so it
        // covers the view. For example, with a 1080x1920 view and a 1920x1080 video, the ratios
        // are 0.5625 and 1.778. The video grows to about 3413x1920 and is shifted left by about
        // 1167 px to center it.
        try {
            val matrix = Matrix()
            val viewWidthRatio = viewWidth / videoWidth
            val viewHeightRatio = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            if (viewWidthRatio < viewHeightRatio) {
                //高度铺满，宽度居中裁剪
                matrix.preScale(viewHeightRatio, viewHeightRatio);
                matrix.postTranslate((viewWidth - (videoWidth * viewHeightRatio)) / 2, 0f);
            } else {
                //宽度铺满，高度居中裁剪
                matrix.preScale(viewWidthRatio, viewWidthRatio);
                matrix.postTranslate(0f, (viewHeight - (videoHeight * viewWidthRatio)) / 2);
            }
            // If any step above throws, the catch leaves the previous transform in place.
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {

        }
    }
}
