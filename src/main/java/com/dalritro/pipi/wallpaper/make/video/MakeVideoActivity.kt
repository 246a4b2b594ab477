/*
 * Turns a user's video into a wallpaper. initData sets up a looping player on parameters.path and
 * attaches it to the player view once it is ready. onStart, onStop and onDestroy play, pause and
 * release that player. loadData copies the source into the app's external files directory under
 * outputFileName before calling the base loadData. loadWallpaperData then asks the helper to set
 * that file as wallpaper with request code 500, and onActivityResult matches that code to show a
 * success dialog.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import unnamed.DialogFactory
import com.google.android.exoplayer2.ExoPlayer
import unnamed.PrefsHolder
import unnamed.TextCodec

open class MakeVideoActivity : MakeBaseActivity() {
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()

    /*播放器*/
    private val exoPlayerLazy = lazy { ExoPlayer.Builder(this).build() }
    val exoPlayer: ExoPlayer by exoPlayerLazy

    private var playerReady = true

    /**
     * When a subclass makes this false, STATE_READY still calls play but does not configure or
     * attach playerView.
     */
    open var isPlayerReady: Boolean
        get() = playerReady
        set(value) {
            playerReady = value
        }

    open val playerView: StyledPlayerView
        get() = findViewCached(R.id.makeVideoPlayer) as StyledPlayerView

    val outputFileName: String
        get() {
            // getExtensionFromMimeType returns null for an unknown MIME type, and
            // StringBuffer.append then writes "null" as the extension.
            val ex =
                MimeTypeMap.getSingleton().getExtensionFromMimeType(parameters?.mimeType)
            // The name is the parameters id followed by three decoded segments and the extension.
            // loadData and loadWallpaperData both read it, so they refer to the same file.
            return StringBuffer(parameters?.id).apply {
                append(TextCodec.decode(""))
                append(TextCodec.decode(""))
                append(TextCodec.decode(""))
                append(ex)
            }.toString()
        }

    @Throws(IOException::class)
    override fun loadData() {
        val outputPath =
            "${getExternalFilesDir(TextCodec.decode(""))?.absolutePath}${File.separator}${outputFileName}"

        val success = PrefsHolder.copyFile(
            parameters?.path,
            outputPath
        )
        // The base loadData runs only after a successful copy. Otherwise onUploadFailure is called
        // and the base step is skipped.
        if (success) {
            Tag.log("${TextCodec.decode("")}$outputPath")
            super.loadData()
            return
        }
        onUploadFailure()
    }

    override fun initData() {
        // REPEAT_MODE_ONE loops the single media item without end.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        exoPlayer.addListener(object :Player.Listener{
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // An error only shows a short toast, and the player is not prepared again.
                Toast.makeText(applicationContext,TextCodec.decode(""), Toast.LENGTH_SHORT).show()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    // Only STATE_READY is handled, while idle, buffering and ended are ignored.
                    // Ready can come more than once, and each time the view is set up again and
                    // play is called.
                    Player.STATE_READY -> {
                        if (isPlayerReady) {
                            playerView.useController = false
                            playerView.resizeMode = RESIZE_MODE_ZOOM
                            playerView.player = exoPlayer
                        }
                        exoPlayer.play()
                    }
                }
            }
        })
        // The non-null assertion means parameters and its path must be set before initData runs.
        val data: MediaItem = MediaItem.fromUri(parameters?.path!!)
        exoPlayer.setMediaItem(data)
        // Scaling with cropping fills the surface, which matches RESIZE_MODE_ZOOM on the view.
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        exoPlayer.prepare()
    }

    override fun loadWallpaperData() {
        // If the helper reports a video wallpaper already set, a non-cancelable success dialog
        // appears. setUserMadeWallpaper runs in either case.
        if (WallPaperModuleHelper.isVideoWallpaperSet(this))
            DialogFactory.DialogBuilder(this)
                .setCancelable(false)
                .setDialog(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        pageName
                    )
                )
                .show()

        // 500 is the request code that onActivityResult checks for.
        WallPaperModuleHelper.setUserMadeWallpaper(
            this,
            outputFileName,
            500
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. The dialog depends only on the request code and on the
        // helper's report.
        if (requestCode == 500 &&
            WallPaperModuleHelper.isVideoWallpaperSet(this)
        ) {
            Log.e(TextCodec.decode(""), TextCodec.decode(""))
            DialogFactory.DialogBuilder(this)
                .setCancelable(false)
                .setDialog(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        pageName
                    )
                )
                .show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Playing in onStart and pausing in onStop limits playback to the time the activity is
        // visible.
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player cannot be used again.
        exoPlayer.stop()
        exoPlayer.release()
    }

    override val cacheKey: String
        get() = TextCodec.decode("")

    override val titlePrefix: String
        get() = TextCodec.decode("")

    /**
     * 50 MiB is 52,428,800 bytes, against 10 MiB for pictures.
     */
    override val maxSize: Long
        get() = 50 * 1024 * 1024

    override fun getLayoutId(): Int = R.layout.activity_make_video

    override val pageName: String
        get() = TextCodec.decode("")

    override val eventName: String
        get() = TextCodec.decode("")

    override val pageSource: String
        get() = TextCodec.decode("")

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(id: Int): View? {
        // playerView resolves through this lookup, so the player view is found once and then read
        // from the cache.
        val view =
            viewCache[id] ?: findViewById<View>(id) ?: return null
        viewCache[id] = view
        return view
    }

    /**
     * This is 0 here and 1 in MakePictureActivity.
     */
    override val sourceType: Int
        get() = 0
}
