/*
 * Applies a downloaded image file as the wallpaper, announces the change over EventBus and hides
 * the row's progress overlay. The download layer calls onSuccess with the file path, or onFailure.
 * Type 0 targets the home screen and type 1 the lock screen. Below API level N, both types fall
 * back to the single-argument setStream.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import java.io.File
import java.io.FileInputStream
import org.greenrobot.eventbus.EventBus
import unnamed.ChangeResult
import unnamed.DownloadCallback
import unnamed.TextCodec

class WallPaperSetCallback(
    private val activity: Activity,
    private val type: Int,
    private val holder: BaseViewHolder?
) : DownloadCallback<String> {
    override fun onSuccess(data: String) {
        val file = File(data)
        if (file.exists()) {
            val instance = WallpaperManager.getInstance(activity)
            val screenWidth = ScreenUtils.getScreenWidth()
            val screenHeight = ScreenUtils.getScreenHeight()
            // Hints the screen's pixel size as the desired wallpaper size, matching the
            // full-screen crop Rect passed below.
            instance.suggestDesiredDimensions(screenWidth, screenHeight)
            val fileInputStream = FileInputStream(file)
            // Types other than 0 and 1 open and close the stream without setting anything or
            // posting an event.
            when (type) {
                0 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The Rect covers the whole screen from the top-left corner, allowBackup
                        // is false, and FLAG_SYSTEM limits the change to the home screen.
                        instance.setStream(
                            fileInputStream,
                            Rect(0, 0, screenWidth, screenHeight),
                            false, WallpaperManager.FLAG_SYSTEM
                        )
                    } else {
                        instance.setStream(fileInputStream)
                    }
                    EventBus.getDefault().post(ChangeResult())
                }
                1 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        instance.setStream(
                            fileInputStream,
                            Rect(0, 0, screenWidth, screenHeight),
                            false, WallpaperManager.FLAG_LOCK
                        )
                    } else {
                        instance.setStream(fileInputStream)
                    }
                    // A lock-screen change is announced as ChangeResult type 2, while the
                    // home-screen branch uses ChangeResult's default.
                    EventBus.getDefault().post(ChangeResult(type = 2))
                }
            }
            fileInputStream.close()
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
        }
        // The overlay is hidden on both the missing-file and success paths; a null holder skips
        // this step.
        holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
    }

    override fun onFailure() {
        holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
        ToastUtils.showShort(TextCodec.decode(""))
    }

    override fun onProgress(progress: Int, max: Int) {
    }

}
