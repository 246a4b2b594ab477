/*
 * Plays one wallpaper's video in a looping, full-volume player and lets the user add that
 * wallpaper to a collection. initObservers reads the wallpaper as JSON from the intent extra named
 * by extraKey, along with a post type. initView then binds the player view and starts playback,
 * but only if a wallpaper was parsed. The add button posts a WallPaperHolder event on the default
 * EventBus, shows a progress bar for one second, then shows a toast and finishes. The player is
 * built lazily by getExoPlayer and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.StringDecoder
import unnamed.WallPaperHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import java.util.Arrays

class MultiWallpaperDetailAct : BaseActivity() {
    /**
     * Null when the extra is missing or fails to parse; then no video plays and the add button
     * does nothing.
     */
    var wallpaper: WallPaperBean? = null
    /**
     * Starts as COL's code and is replaced in initObservers; it is only used to name the content
     * type in analytics events.
     */
    var postType = MulticlassWallpaperListAct.PostType.COL.code

    @Volatile
    private var exoPlayer: ExoPlayer? = null
    override fun getLayoutId(): Int = R.layout.activity_multi_wallpaper_detail

    override fun onDestroy() {
        super.onDestroy()
        getExoPlayer().release()
    }

    override fun onStart() {
        super.onStart()

        // Sent on every start, so it fires again when the activity returns from the background;
        // contentId is an empty id when no wallpaper is set.
        AnalyticsTracker.track(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode(""), contentId = (wallpaper?.id ?: "").toString(),
                contentType = MulticlassWallpaperListAct.Companion.postTypeName(postType)))
    }

    override fun initView() {
        super.initView()
        wallpaper?.let {
            val playerView = findViewById<StyledPlayerView>(R.id.playerView)
            playerView?.let {
                it.useController = false
                // The controller is hidden, and zoom mode fills the view while keeping the video's
                // aspect ratio, cropping the overflow.
                it.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                it.player = getExoPlayer()
            }
            playVideo(it)
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { v: View? ->
            //埋点，点击返回
            AnalyticsTracker.track(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")))
            finish()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener { v: View? ->
            //埋点，点击添加
            AnalyticsTracker.track(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), contentId = (wallpaper?.id ?: "").toString(),
                    contentType = MulticlassWallpaperListAct.Companion.postTypeName(postType)))
            val bean = wallpaper
            if (bean != null) {
                // Checks room for one more wallpaper; if there is none, the tap ends here with no
                // event, progress bar or toast.
                if (!MulticlassWallpaperAct.Companion.canAddMore(1)) return@setOnClickListener
                // The event always carries a one-item list, because this screen handles a single
                // wallpaper.
                EventBus.getDefault().post(WallPaperHolder(java.util.ArrayList<WallPaperBean>(Arrays.asList<WallPaperBean>(bean))))
                AppConfigHelper.showProgressBar(StringDecoder.decode(""), activity = this)
                // Posted on the main looper so the UI calls run on the main thread; the progress
                // bar stays up for 1000 ms before the toast and finish.
                Handler(Looper.getMainLooper()).postDelayed({
                    AppConfigHelper.hideProgressBar(this)
                    ToastUtils.showShort(StringDecoder.decode(""))
                    finish()
                }, 1000)
            }
        }
    }

    private fun playVideo(item: WallPaperBean) {
        val urlStr = item.videoUrl
        // A wallpaper without a videoUrl leaves the player empty; the view stays bound but shows
        // nothing.
        if (urlStr != null) {
            val mediaItem = MediaItem.fromUri(urlStr)
            getExoPlayer().setMediaItem(mediaItem)
            getExoPlayer().prepare()
            getExoPlayer().play()
        }
    }

    public override fun initObservers() {
        super.initObservers()
        try {
            // Any parse or extra error is caught, which keeps the earlier wallpaper and postType
            // values.
            wallpaper = GsonUtils.fromJson<WallPaperBean>(intent.getStringExtra(extraKey), WallPaperBean::class.java)
            // Falls back to 1 when the intent carries no post type extra.
            postType = intent.getIntExtra(MulticlassWallpaperListAct.Companion.postTypeKey(), 1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun getExoPlayer(): ExoPlayer {
        if (exoPlayer == null) {
            val builder = ExoPlayer.Builder(this)
            val exoPlayer = builder.build()
            // Repeat mode 1 is ExoPlayer's REPEAT_MODE_ONE, which loops the current item without
            // end.
            exoPlayer!!.setRepeatMode(1)
            exoPlayer.setVolume(1.0f)
            this.exoPlayer = exoPlayer
            return exoPlayer
        }
        return exoPlayer!!
    }

    companion object {
        /**
         * A mutable key shared by all instances; callers must put the wallpaper JSON under this
         * same key.
         */
        var extraKey: String = StringDecoder.decode("")
    }
}
