/*
 * Shows a looping video preview of a wallpaper and lets the user apply it as a decoration to one
 * or both targets chosen by two checkboxes, with a drag bar setting the opacity. The wallpaper and
 * a preview flag arrive as intent extras, which Starter writes and initObservers reads back.
 * Tapping the set button may first go through a VIP/pay flow and then a rewarded-ad dialog. It
 * then pushes the choices into DecorateManager, makes sure overlay and accessibility permission is
 * present, downloads the video if it is not stored locally, and finishes after the success dialog.
 * The ExoPlayer is created once the texture view is laid out, and it follows the activity's start,
 * stop and destroy callbacks.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import unnamed.ActionCallback
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.Callback2
import unnamed.DecorateManager
import unnamed.DownloadCallback
import unnamed.LifecycleAdapter
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.TextCodec
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class DecorateDetailActivity : BaseActivity() {
    private var wallPaper: WallPaperBean? = null
    private var fromPreview = false
    /**
     * Holds the opacity percentage from the drag bar, not a download state; it starts at 100 and
     * applyDecoration passes it to DecorateManager.setOpacity.
     */
    var downloadProgress = 100
    private var player: ExoPlayer? = null

    companion object Starter {
        /**
         * The extra keys written here must be the same strings initObservers reads, or the
         * activity opens with no wallpaper and fromPreview false.
         */
        fun start(context: Context, bean: WallPaperBean, fromPreview: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, DecorateDetailActivity::class.java)
            intent.putExtra(TextCodec.decode(""), fromPreview)
            intent.putExtra(TextCodec.decode(""), bean)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_decorate_detail

    override fun initObservers() {
        super.initObservers()
        fromPreview = intent.getBooleanExtra(TextCodec.decode(""), false)
        try {
            // If the extra is missing or of another type, the cast throws and is caught, so
            // wallPaper stays null; applyDecoration and the media setup in startPlayer then do
            // nothing.
            val bean = intent.getSerializableExtra(TextCodec.decode(""))
            wallPaper = bean as WallPaperBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = TextCodec.decode("")
        setupPlayer()
    }

    override fun setupListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.run {
            setOnClickListener {
                AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                finish()
            }
        }
        // The callback stores the value for applyDecoration and updates the label and preview
        // alpha on the UI thread, so it works whichever thread DragProgressBar reports from.
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                downloadProgress = progress
                val progressText = "$progress%"
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progressText
                    // Maps progress 0..100 to a preview alpha of 0.1..0.5
                    val alpha = (progress / 100f) * 0.4f + 0.1f
                    findViewById<TextureView>(R.id.playerView).alpha = alpha
                }
            }
        })

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            // Ignores repeat taps on the same view within 1000 ms, so the pay or ad flow is not
            // started twice.
            if (!DebouncingUtils.isValid(it, 1000L)) {
                return@setOnClickListener
            }
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // At least one target must be checked; otherwise a toast is shown and nothing is
            // applied.
            if (!findViewById<CheckBox>(R.id.cbWxChoose).isChecked && !findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
                ToastUtils.showShort(TextCodec.decode(""))
                return@setOnClickListener
            }
            // Coming from the preview screen skips the pay and ad gate entirely, as does
            // shouldShowAd returning false.
            if (!shouldShowAd() || fromPreview) {
                applyDecoration()
            } else {
                val vipBean = EventHelper().apply {
                    // Marks the passed wallpaper as a dynamic one before handing it to the VIP/pay
                    // flow; this changes the shared wallPaper object itself.
                    bean = wallPaper?.apply { wallPaper?.beanType = BeanType.WALLPAPER_DYNAMIC }
                    actionType = 5
                    beanType = TextCodec.decode("")
                    fromPage = TextCodec.decode("")
                }
                WallPaperModuleHelper.showVipOrPayFlow(this, vipBean, object : PayCallback<Int, Int> {
                    override fun onSuccess(wechat: Int) {
                        applyDecoration()
                    }

                    // A failed or declined payment falls back to the support-author dialog and
                    // rewarded ad instead of ending the flow.
                    override fun onFailure(errorCode: Int) {
                        showMotivationalAd()
                    }
                })
            }
        }
        findViewById<ImageView>(R.id.imgSwitchDetail).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            startActivity(Intent(this, AppSwitchActivity::class.java))
        }
        // Only swaps the static preview image for the selected tab; it does not change which
        // checkboxes are set.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbWx -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                R.id.rbQq -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
            }
        }
    }

    /**
     * True only when ads may be shown, the user has none of the three VIP levels, and either
     * config key 288 matches or no wallpaper has been opened yet.
     */
    private fun shouldShowAd(): Boolean {
        return AdManager.canShowAd() && !AppConfigHelper.isBasicVip() &&
                !AppConfigHelper.isPremiumVip() && !AppConfigHelper.isSuperVip() &&
                (AppConfigHelper.isConfigKeyMatch(288) || !WallPaperModuleHelper.isWallpaperOpened())
    }

    /**
     * Inside DecorateManager.apply the receiver is DecorateManager, so the activity has to be
     * passed as this@DecorateDetailActivity. The checkbox states and opacity are stored before the
     * permission check, so they are already set when performSetDecorate runs, whether directly or
     * after the permission callback.
     */
    private fun applyDecoration() {
        DecorateManager.apply {
            setWallPaperEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
            setLockScreenEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
            setOpacity(downloadProgress)
            wallPaper?.let { paper ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() && isAccessibilityServiceEnabled(this@DecorateDetailActivity)) {
                    performSetDecorate(paper)
                } else {
                    requestPermission(this@DecorateDetailActivity, Callback2<Int> { result ->
                        if (result == 1) performSetDecorate(paper) else ToastUtils.showShort(TextCodec.decode(""))
                    })
                }
            }
        }
    }

    /**
     * Uses the local wallpaper file when it exists; otherwise it downloads first. Both paths save
     * the wallpaper through DecorateManager and close the activity from the success dialog's
     * callback.
     */
    private fun performSetDecorate(bean: WallPaperBean) {
        val path = WallPaperModuleHelper.getLocalWallpaperPath(this, bean)
        if (File(path).exists()) {
            DecorateManager.saveWallPaper(this, bean)
            WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.DECORATE_WALLPAPER, bean, pageTag) {
                finish()
            }
        } else {
            downloadVideo(bean)
        }
    }

    private fun downloadVideo(bean: WallPaperBean) {
        // Type 0 shows the progress overlay with its first hint text and clears any previous
        // percentage.
        updateDownloadProgress(0)
        DownloadHelper.download(this, bean, object : DownloadCallback<WallPaperBean> {
            // progress and total are turned into a whole percentage by formatProgress, for example
            // 512 of 1024 gives "50%".
            override fun onProgress(progress: Int, total: Int) {
                val text = formatProgress(progress, total)
                findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
                    .findViewById<TextView>(R.id.tvDownloadProgress).text = text
            }

            override fun onSuccess(result: WallPaperBean) {
                dismissDownloadProgress()
                // The download can finish after the user has left, so the save and the success
                // dialog are skipped once the activity is destroyed.
                if (!isDestroyed) {
                    val path = WallPaperModuleHelper.getLocalWallpaperPath(this@DecorateDetailActivity, bean)
                    if (File(path).exists()) {
                        DecorateManager.saveWallPaper(this@DecorateDetailActivity, bean)
                        WallPaperModuleHelper.showSetSuccessful(
                            this@DecorateDetailActivity,
                            SetSuccessScene.DECORATE_WALLPAPER,
                            bean,
                            pageTag
                        ) {
                            finish()
                        }
                    }
                }
            }

            override fun onFailure() {
                dismissDownloadProgress()
            }
        })
    }

    /**
     * Hides the overlay and clears both texts so the next download starts from a blank state.
     */
    private fun dismissDownloadProgress() {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = ""
    }

    private fun showMotivationalAd() {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            bean = wallPaper
            actionType = 5
            fromPage = TextCodec.decode("")
        }, ActionCallback {
            AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
            AdSlot2.Builder(
                TextCodec.decode(""),
                TextCodec.decode(""),
                AdType.MOTIVATIONAL
            ).setShowOnLoad()
                .setAdView(AdContainer().apply { setContainer(findViewById<FrameLayout>(R.id.flDetailDecorateAd)) })
                .setListener(object : LifecycleAdapter() {
                    override fun onCreate(adRenderer: AdSlot2) {
                        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                        // applyDecoration is called from the ad's create, resume and stop
                        // callbacks, so the decoration is applied as the ad goes through its
                        // lifecycle.
                        applyDecoration()
                    }

                    override fun onResume(adRenderer: AdSlot2) {
                        applyDecoration()
                    }

                    override fun onPause(adRenderer: AdSlot2) {
                        // Both pause and stop hide the loading bar, so it does not stay on screen
                        // after the ad takes over.
                        AppConfigHelper.hideProgressBar()
                    }

                    override fun onStop(adRenderer: AdSlot2) {
                        AppConfigHelper.hideProgressBar()
                        applyDecoration()
                    }

                    override fun onDestroy(adRenderer: AdSlot2) {
                        super.onDestroy(adRenderer)
                        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode(""), TextCodec.decode("")))
                    }
                })
                .build()
                .show(this)
        })
    }

    override fun onStart() {
        super.onStart()
        // On the first start the player does not exist yet, because it is created in a posted
        // runnable; setPlayWhenReady(true) in startPlayer covers that first playback.
        player?.play()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode("")))
    }

    override fun onStop() {
        super.onStop()
        player?.pause()
    }

    private fun setupPlayer() {
        // Posting defers player creation until the texture view has been attached and laid out.
        findViewById<TextureView>(R.id.playerView)?.post {
            startPlayer()
        }
    }

    private fun startPlayer() {
        player = ExoPlayer.Builder(this).build()
        player?.apply {
            setRepeatMode(1)
            setPlayWhenReady(true)
            prepare()
            setVideoTextureView(findViewById<TextureView>(R.id.playerView))
        }

        val bean = wallPaper ?: return
        val url = WallPaperModuleHelper.getWallpaperCachePath(this, bean)
        val file = File(url)
        // Source order is the cached file first, then videoUrl if it is not empty, then
        // downloadUrl.
        val videoUri = if (file.exists() == true) {
            Uri.fromFile(file)
        } else if (!bean.videoUrl.isNullOrEmpty() == true) {
            Uri.parse(bean.videoUrl)
        } else {
            Uri.parse(bean?.downloadUrl)
        }
        player?.setMediaItem(MediaItem.fromUri(videoUri))
    }

    /**
     * The player is stopped and released here; it is not recreated, and pause/play in
     * onStop/onStart only act while it exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player?.release()
    }

    /**
     * Type 0 and 1 pick different hint texts; any other value leaves the hint empty.
     */
    private fun updateDownloadProgress(type: Int = 0) {
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownloadProgress).text = ""
        val message = when (type) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            else -> ""
        }
        findViewById<ConstraintLayout>(R.id.clDecorateDetailDownloadProgress)
            .findViewById<TextView>(R.id.tvDownLoadProgressHint).text = message
    }

    /**
     * Rounds the ratio to two decimals before scaling, so 1 of 3 gives "0.33" and then "33%". If
     * formatting or parsing throws, the empty string is returned.
     */
    private fun formatProgress(progress: Int, max: Int): String {
        var percent = ""
        try {
            val p = NumberUtils.format(progress.toFloat() / max, 2).toFloat()
            percent = "${(p * 100).toInt()}%"
        } catch (e: Exception) {
        }
        return percent
    }
}
