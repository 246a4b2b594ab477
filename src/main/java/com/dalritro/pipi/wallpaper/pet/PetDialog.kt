/*
 * Shows a full-screen overlay window for a pet, with buttons to close it, open the main screen or
 * close the pet, a voice checkbox and an opacity drag bar. The view is inflated at construction
 * and its listeners are bound in init. show adds the view to the window manager and loads the
 * current voice and opacity state. dismiss saves the opacity and removes the view. initialProgress
 * and currentProgress are shared by syncViewState, the drag callback and dismiss, and show must
 * run before dismiss.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.DecorateManager
import unnamed.PetManager
import unnamed.TextCodec

/**
 * 宠物弹窗
 *
 */
class PetDialog(var context: Context) {

    /**
     * Inflated with a null parent because show attaches it directly as a window, not into a view
     * hierarchy.
     */
    private val rootView: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup

    /**
     * Created on first use, so the service lookup happens when show or dismiss first touches it.
     */
    private val windowManager: WindowManager by lazy {
        context.getSystemService(TextCodec.decode("")) as WindowManager
    }

    /**
     * Built lazily on the first show by createLayoutParams.
     */
    private val layoutParams: WindowManager.LayoutParams by lazy { createLayoutParams() }

    /**
     * Opacity loaded in syncViewState; dismiss compares it with currentProgress to decide whether
     * to log a change.
     */
    private var initialProgress = 50
    /**
     * Updated by the drag bar callback and written to DecorateManager on each dismiss, whether or
     * not it differs from initialProgress.
     */
    private var currentProgress = 50

    init {
        init()
    }

    private fun init() {
        // 绑定监听
        bindListeners()
    }

    private fun bindListeners() {
        // 关闭按钮
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener { 
            // 上传事件
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
            // Dismiss first, so the opacity is saved and the overlay removed before the pets
            // resume.
            dismiss()
            PetManager.resumePets()
        }

        // 壁纸
        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener { 
            // 上传事件
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
            dismiss()

            PetManager.resumePets()

            // 打开主界面
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        // 关闭宠物
        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener { 
            // 上传事件
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
            // Unlike the close button, this path does not call PetManager.resumePets.
            dismiss()
        }

        // 静音开关
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { _, isChecked -> 
            // 上传事件
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
            // Both branches store the new voice setting, then start the video service only while
            // the app is in the background.
            if (isChecked) {
                // 静音
                WallPaperModuleHelper.setVoiceEnabled(false)
                if (ActivityLifecycleTracker2.isInBackground()) {
                    WallPaperModuleHelper.startVideoService(context)
                }
            } else {
                // 非静音
                WallPaperModuleHelper.setVoiceEnabled(true)
                if (ActivityLifecycleTracker2.isInBackground()) {
                    WallPaperModuleHelper.startVideoService(context)
                }
            }
        }

        // 透明度
        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgressCallBack(object : DragProgressBar.ProgressCallback {
                override fun onProgressChanged(_progress: Int) {
                    currentProgress = _progress
                }
            })
    }

    private fun syncViewState() {
        // 静音
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked =
            !WallPaperModuleHelper.isFirstLaunch()
        // 透明度
        initialProgress = DecorateManager.getOpacity()
        // setProgress takes a fraction, so an opacity of 80 becomes 0.8.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress)
            .setProgress(initialProgress.toFloat() / 100)
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // Uses TYPE_APPLICATION_OVERLAY on Android O and later and TYPE_SYSTEM_ALERT on earlier
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // NOT_FOCUSABLE keeps key input with other windows, while the screen flags keep the
        // display on and show the overlay over the lock screen.
        params.flags =
            (WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1.0f
        // The window covers the full screen, with its origin at the top-left corner.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0

        return params
    }


    /**
     * 显示弹窗
     */
    fun show(bean: PetBean): PetDialog {
        //上报埋点
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                name = bean.wallpaperName?:"",
                item_category = TextCodec.decode("")
            ))
        // Any exception from addView or syncViewState is swallowed, so the returned dialog may not
        // be attached.
        try {
            windowManager.addView(rootView, layoutParams)
            // Runs after addView, so the stored voice and opacity are shown each time the dialog
            // opens.
            syncViewState()
        } catch (e: Exception) {
        }
        return this
    }

    /**
     * 关闭弹窗
     */
    fun dismiss() {
        // Logs only when the drag bar has moved away from the opacity loaded in syncViewState.
        if (initialProgress != currentProgress) {
            // 上传事件
            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                ))
        }
        DecorateManager.setOpacity(currentProgress)
        // removeView expects the view to have been attached by show.
        windowManager.removeView(rootView)
    }

}
