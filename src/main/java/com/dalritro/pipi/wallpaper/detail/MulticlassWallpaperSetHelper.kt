/*
 * Keeps a saved playlist of up to ten video wallpapers and applies it to VideoWallpaperService. A
 * new list goes from addWallpaper or setMulticlassWallpaper to downloadWallpapers, then to
 * verifyAndSaveLocalFiles, then to startVideoWallpaper. verifyAndSaveLocalFiles writes the list to
 * SPUtils as JSON only when every file exists locally. The same preferences store the auto-switch
 * mode as an index and an enabled flag. getMultiWallpaperBean reads the stored JSON back, and
 * addWallpaper appends to it.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.util.ArrayList
import unnamed.ActivityLifecycleTracker2
import unnamed.TextCodec
import unnamed.WallPaperDownloader
import unnamed.WallpaperList

object MulticlassWallpaperSetHelper {

    private val multiWallpaperKey = TextCodec.decode("")
    private val autoSetEnabledKey = TextCodec.decode("")
    private val autoModeKey = TextCodec.decode("")

    fun setMulticlassWallpaper(activity: Activity, wallPaperList: WallpaperList) {
        // An empty list returns at once, so nothing is downloaded, saved or started.
        if (wallPaperList.wallpapers.size == 0) {
            return
        }
        Tag.log(TextCodec.decode(""))
        downloadWallpapers(activity, wallPaperList) {
            Tag.log(TextCodec.decode(""))
            // This chain runs only after the downloader reports code 200; a missing local file
            // stops it before the service is touched.
            persistAndRun(wallPaperList) {
                Tag.log(TextCodec.decode(""))
                startVideoWallpaper(activity)
            }
        }
    }

    /**
     * 设置自动切换模式
     */
    fun setAutoMode(mode: AutoMode) {
        // These indices must match the mapping in getAutoMode, because reordering them changes the
        // meaning of values already stored.
        val index = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0
            AutoMode.ONE_HOUR -> 1
            AutoMode.SIX_HOUR -> 2
            AutoMode.TEN_HOUR -> 3
        }
        SPUtils.getInstance().put(autoModeKey, index)
    }

    /**
     * 获取当前自动切换模式
     */
    fun getAutoMode(): AutoMode {
        val index = SPUtils.getInstance().getInt(autoModeKey, 0)
        // A missing or unknown stored index falls back to DOUBLE_CLICK, so a stored 7 reads as
        // DOUBLE_CLICK.
        return when (index) {
            0 -> AutoMode.DOUBLE_CLICK
            1 -> AutoMode.ONE_HOUR
            2 -> AutoMode.SIX_HOUR
            3 -> AutoMode.TEN_HOUR
            else -> AutoMode.DOUBLE_CLICK
        }
    }

    fun isAutoSetEnabled(): Boolean {
        // Returns true until setAutoSetEnabled has written a value.
        return SPUtils.getInstance().getBoolean(autoSetEnabledKey, true)
    }

    fun setAutoSetEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(autoSetEnabledKey, enabled)
    }

    /**
     * 将视频加入多类壁纸列表，列表已满时打开多类壁纸页面
     * @param activity Activity
     * @param beanPass WallPaperBean 需要设置的视频
     */
    fun addWallpaper(activity: Activity, beanPass: WallPaperBean) {
        // The stored list is read again on every call; an absent or unparsable entry gives a new
        // empty list.
        var walls: ArrayList<WallPaperBean>? = getMultiWallpaperBean()?.wallpapers
        if (walls == null) {
            walls = arrayListOf()
        }

        //加入播放列表的视频最多10个
        if (walls.size >= 10) {
            // When the list is full it is left unchanged, and the activity is opened with the new
            // bean instead.
            MulticlassWallpaperAct.start(activity, beanPass)
        } else {
            walls.add(beanPass)
            val temp = WallpaperList()
            // The position points at the appended item: with three stored items the size becomes 4
            // and the position 3. Nothing is saved until the download and file check succeed.
            temp.position = walls.size - 1
            temp.wallpapers = walls
            //设置多类壁纸
            setMulticlassWallpaper(activity, temp)
        }
    }

    fun getMultiWallpaperBean(): WallpaperList? {
        val multiWallpaperStr = SPUtils.getInstance().getString(multiWallpaperKey)
        if (TextUtils.isEmpty(multiWallpaperStr)) {
            return null
        }
        // A parse failure returns null, the same result as an absent entry.
        return try {
            GsonUtils.fromJson(multiWallpaperStr, WallpaperList::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 下载壁纸
     */
    private fun downloadWallpapers(activity: Activity, wallPaperList: WallpaperList, callBack: () -> Unit) {
        // The downloader's code decides the next step: 200 runs the callback, 500 shows a toast
        // and any other code is ignored.
        WallPaperDownloader(activity, wallPaperList.wallpapers) { code ->
            when (code) {
                200 -> {
                    callBack()
                }

                500 -> {
                    ToastUtils.showShort(TextCodec.decode(""))
                }

                else -> {
                }
            }
        }.startDownload()
    }

    /**
     * 校验文件并保存到SharedPreferences
     */
    private fun verifyAndSaveLocalFiles(wallPaperList: WallpaperList): Boolean {
        var allFilesValid = true
        // Every item is checked and the loop does not stop at the first missing file. Items whose
        // file exists get their localPathBean set even when the list is then rejected.
        for (wallpaper in wallPaperList.wallpapers) {
            val filePath: String = WallPaperModuleHelper.getLocalWallpaperPath(MainApplication.instance, wallpaper)
            val localPathBean = LocalPathBean(filePath)
            if (File(localPathBean.path).exists()) {
                wallpaper.localPathBean = localPathBean
            } else {
                allFilesValid = false
            }
        }
        if (!allFilesValid) {
            return false
        }

        // The JSON includes the local paths just assigned and replaces any previously stored list.
        val beanStr: String = GsonUtils.toJson(wallPaperList)
        SPUtils.getInstance().put(multiWallpaperKey, beanStr)
        return true
    }

    /**
     * 保存数据并执行回调
     */
    private fun persistAndRun(wallPaperList: WallpaperList, callBack: () -> Unit) {
        if (!verifyAndSaveLocalFiles(wallPaperList)) {
            return
        }
        Tag.log(TextCodec.decode(""))
        callBack()
    }

    private fun startVideoWallpaper(activity: Activity) {
        val controller = VideoWallpaperService
        // Multiclass mode is enabled before either branch runs.
        controller.enableMulticlass()
        // If the service is already the active wallpaper it is restarted directly. Otherwise an
        // intent carrying the service's ComponentName is started for a result with request code
        // 50005.
        if (WallPaperModuleHelper.isVideoWallpaperSet(activity)) {
            controller.forceStart(activity)
        } else {
            val intent = Intent(TextCodec.decode(""))
            intent.putExtra(
                TextCodec.decode(""), ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                ActivityLifecycleTracker2.suppressAd()
                activity.startActivityForResult(intent, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the launch throws, the activity's result is set to RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }
}
