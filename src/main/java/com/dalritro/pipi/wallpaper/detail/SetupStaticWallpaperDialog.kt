/*
 * Bottom sheet that downloads the wallpaper's image and sets it as a static wallpaper on the home
 * screen, the lock screen or both. Each of the three buttons calls setWallpaper with its target.
 * setWallpaper checks the Android version, closes the sheet and downloads bean.downloadUrl to the
 * local path WallPaperModuleHelper gives for the bean. The callback chosen for the target receives
 * the downloaded path and sets the wallpaper, so nothing is set until the download has finished.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Build
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.ChangeResult
import unnamed.DownloadCallback

/**
 * 静态壁纸设置方式：桌面、锁屏或同时设置
 */
class SetupStaticWallpaperDialog(val activity: Activity, val bean: WallPaperBean) : BaseBottomPopupView(activity) {

    enum class StaticWallpaperType { DESKTOP, LOCK, ALL }

    override fun getImplLayoutId(): Int = R.layout.dialog_setup_static_wallpaper

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { setWallpaper(StaticWallpaperType.DESKTOP) }
        findViewById<ImageView>(R.id.lock).setOnClickListener { setWallpaper(StaticWallpaperType.LOCK) }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { setWallpaper(StaticWallpaperType.ALL) }
    }

    private fun setWallpaper(type: StaticWallpaperType) {
        // Lock and both targets need Android 7.0 (API 24) or newer. On older systems a toast
        // shows, nothing is downloaded and the sheet stays open.
        if (type != StaticWallpaperType.DESKTOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(R.string.static_wallpaper_lock_unsupported)
            return
        }
        // The sheet closes before the download begins, so later results are reported by toast or
        // event rather than in the sheet.
        dismiss()
        val path = WallPaperModuleHelper.getLocalWallpaperPath(activity, bean)
        val callback = when (type) {
            // Desktop and lock share WallPaperSetCallback and are told apart by the second
            // argument: 0 for desktop, 1 for lock.
            StaticWallpaperType.DESKTOP -> WallPaperSetCallback(activity, 0, null)
            StaticWallpaperType.LOCK -> WallPaperSetCallback(activity, 1, null)
            StaticWallpaperType.ALL -> object : DownloadCallback<String> {
                override fun onSuccess(data: String) {
                    // data is the downloaded file's path. A true result posts ChangeResult on the
                    // default EventBus; false shows a failure toast.
                    if (WallPaperModuleHelper.setStaticWallpaper(activity, data, StaticWallpaperType.ALL)) {
                        EventBus.getDefault().post(ChangeResult())
                    } else {
                        ToastUtils.showShort(R.string.static_wallpaper_set_failed)
                    }
                }

                override fun onFailure() {
                    ToastUtils.showShort(R.string.static_wallpaper_download_failed)
                }
            }
        }
        DownloadHelper.download(bean.downloadUrl, path, callback)
    }
}
