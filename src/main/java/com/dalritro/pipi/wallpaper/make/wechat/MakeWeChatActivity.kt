/*
 * A settings screen that builds on the parent video-making flow to turn a translucent video into a
 * decoration, saved only for the targets ticked in cbWxChoose and cbQqChoose. The drag bar keeps
 * an opacity percentage in progress, which drives the live preview alpha and is later saved.
 * startUpload runs first: it needs at least one box ticked and the overlay and accessibility
 * permissions before it hands off to the parent upload. loadWallpaperData then writes the choices,
 * the opacity and a WallPaperBean to DecorateManager and shows a success dialog that cannot be
 * cancelled.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity

import unnamed.AnalyticsTracker
import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.TextCodec

class MakeWeChatActivity : MakeVideoActivity() {

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.ivClose).visibility = View.GONE
    }

    override fun setupListeners() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), pageSource, TextCodec.decode(""), TextCodec.decode("")))
            finish()
        }
        // Each report stores the raw percentage, then posts the label and alpha updates via
        // runOnUiThread, so the views change on the main thread whatever thread reports progress.
        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object : DragProgressBar.ProgressCallback {
            override fun onProgressChanged(progress: Int) {
                this@MakeWeChatActivity.progress = progress
                val progressStr = "$progress%"
                runOnUiThread {
                    findViewById<TextView>(R.id.tvAlphaNum).text = progressStr
                    // Maps 0–100 onto an alpha of 0.4–0.8, so the preview never fully vanishes: 0
                    // gives 0.4, 50 gives 0.6 and 100 gives 0.8.
                    findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha = 0.4f + (progress / 100f) * 0.4f
                    Log.e(TextCodec.decode(""), TextCodec.decode("") + findViewById<TextureView>(R.id.makeWeChatPlayerView).alpha)
                }
            }
        })
        findViewById<View>(R.id.imgSwitchDetail).setOnClickListener {
            val intent = Intent(this, AppSwitchActivity::class.java)
            this@MakeWeChatActivity.startActivity(intent)
        }
        // Only the two known buttons swap the preview image; any other checked id leaves it
        // unchanged.
        findViewById<RadioGroup>(R.id.rgDecorate).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbWx -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_wx)
                R.id.rbQq -> findViewById<ImageView>(R.id.imgPreView).setImageResource(R.mipmap.bg_decorate_pre_qq)
            }
        }
    }

    override val pageName: String get() {
        return TextCodec.decode("")
    }

    override fun initData() {
        super.initData()
        // Runs after the parent setup so the inherited player draws into this layout's own texture
        // view.
        exoPlayer.setVideoTextureView(findViewById(R.id.makeWeChatPlayerView))
    }

    /**
     * 保存装饰设置并弹出设置成功提示
     */
    override fun loadWallpaperData() {
        DecorateManager.apply {
            // The cbWxChoose box sets the wallpaper flag and the cbQqChoose box sets the
            // lock-screen flag.
            setWallPaperEnabled(findViewById<CheckBox>(R.id.cbWxChoose).isChecked)
            setLockScreenEnabled(findViewById<CheckBox>(R.id.cbQqChoose).isChecked)
            // Starts at 100, so saving without touching the bar records opacity 100.
            setOpacity(progress)
            WallPaperBean().apply {
                userMakeWallpaper = true
                // Links the saved bean to the file the parent flow produced.
                userMakeWallpaperId = outputFileName
                saveWallPaper(this@MakeWeChatActivity, this)
            }
            DialogFactory.DialogBuilder(this@MakeWeChatActivity).setCancelable(false).setDialog(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.success, null, pageName)).show()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_wechat
    }

    override fun startUpload() {
        // With neither box ticked, a toast is shown and nothing is uploaded.
        if (findViewById<CheckBox>(R.id.cbWxChoose).isChecked || findViewById<CheckBox>(R.id.cbQqChoose).isChecked) {
            // Below Android M this condition is always false, so those devices always go through
            // requestPermission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays() && DecorateManager.isAccessibilityServiceEnabled(this)) {
                super.startUpload()
            } else {
                DecorateManager.requestPermission(this) { failed ->
                    if (failed == 1) {
                        super.startUpload()
                    } else {
                        ToastUtils.showShort(TextCodec.decode(""))
                        DialogFactory.DialogBuilder(this).setCancelable(false).setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.failure, null)).show()
                    }
                }
            }
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * The overridden flag is kept in the private muted field and starts false.
     */
    override var isPlayerReady: Boolean
        get() = muted
        set(value) {
            muted = value
        }
    private var muted = false
    private var progress = 100

}
