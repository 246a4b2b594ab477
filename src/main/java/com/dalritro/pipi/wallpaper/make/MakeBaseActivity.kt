/*
 * Base screen for making a wallpaper; subclasses supply limits, names, keys and loadWallpaperData.
 * initObservers calls OssUploader.fetchStsCredentials and reads parameters from the intent, and
 * initView wires the set-wallpaper and close buttons. A set-wallpaper click must pass a
 * stored-count limit and a size limit before startUpload shows the loading view and hands the
 * parameters to WallpaperUploader. The result comes back through onUploadSuccess, which leads to
 * loadWallpaperData, or through onUploadFailure, which hides loading and shows a toast; both
 * switch to the UI thread.
 */
package com.dalritro.pipi.wallpaper.make

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import java.io.IOException
import unnamed.AnalyticsTracker
import unnamed.OssUploader
import unnamed.PageHost
import unnamed.PrefsHolder
import unnamed.TextCodec
import unnamed.WallpaperUploader

abstract class MakeBaseActivity : BaseActivity(), PageHost {

    var parameters: MakeWallpaperParameters? = null

    /**
     * Built during base-class construction, so subclasses must give sourceType and cacheKey as
     * getters or constants; a subclass field set in its own initializer is still unset here.
     */
    private val presenter: WallpaperUploader = WallpaperUploader(sourceType, cacheKey, this)

    // 是否超出50不给下载
    val clickCount = PrefsHolder.prefs().getInt(TextCodec.decode(""), 0)

    /**
     * Both counts are read once when the activity object is created, so later changes to the
     * preferences are not seen by this instance.
     */
    val saveCount =
        PrefsHolder.prefs().getInt(TextCodec.decode(""), 0)

    /**
     * Source types 1, 3 and 4 are limited by clickCount, type 0 by saveCount, and other types by
     * neither.
     */
    private fun isSpecialType() = sourceType == 1 || sourceType == 3 || sourceType == 4

    abstract val pageName: String

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                pageSource,
                action = TextCodec.decode(""),
                pageName = pageName
            )
        )
    }

    companion object {
        /**
         * Checks run in order: count limit, then the event is logged, then the size check. A
         * too-large file therefore still logs the event before its toast.
         */
        private fun onSetWallpaperClick(activity: MakeBaseActivity, view: android.view.View) {
            if (activity.isSpecialType()) {
                if (activity.clickCount >= 50) {
                    ToastUtils.showShort(TextCodec.decode(""))
                    return
                }
            }
            if (activity.sourceType == 0) {
                if (activity.saveCount >= 50) {
                    ToastUtils.showShort(TextCodec.decode(""))
                    return
                }
            }
            AnalyticsTracker.track2(
                TextCodec.decode(""), AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    activity.pageSource,
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    pageName = activity.pageName
                ))
            // parameters must have been set by initObservers; a missing or non-matching extra
            // leaves it null and !! throws. With maxSize 5000 and size 6000 the upload is refused.
            if (activity.parameters?.size!! > activity.maxSize) {
                Toast.makeText(activity, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
                return
            }
            activity.startUpload()
        }

        private fun onCloseClick(activity: MakeBaseActivity, view: android.view.View) {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    activity.pageSource,
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            activity.finish()
        }

        private fun showLoadFailure(activity: MakeBaseActivity) {
            activity.findViewById<android.view.View>(R.id.loadingView).visibility = android.view.View.GONE
            Toast.makeText(activity, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onUploadFailure() {
        runOnUiThread {
            showLoadFailure(this)
        }
    }

    override fun initObservers() {
        OssUploader.fetchStsCredentials(applicationContext)
        parameters = intent.getSerializableExtra(TextCodec.decode("")) as? MakeWallpaperParameters
    }

    /**
     * If parameters is null, the name passed on ends in the text null, because Kotlin string
     * concatenation prints a null that way.
     */
    open fun startUpload() {
        findViewById<android.view.View>(R.id.loadingView).visibility = android.view.View.VISIBLE
        val objectKey = OssUploader.getPresignedUrl(cacheKey, this, titlePrefix + parameters?.name)
        presenter.uploadFile(objectKey, parameters)
    }


    /**
     * maxSize is compared to parameters.size, sourceType picks the count limit, titlePrefix starts
     * the upload name, cacheKey goes to both uploaders, and pageSource goes into every event.
     */
    abstract val maxSize: Long
    abstract val sourceType: Int
    abstract val titlePrefix: String
    abstract val cacheKey: String
    abstract val pageSource: String
    abstract val eventName: String

    override fun initView() {
        findViewById<android.view.View>(R.id.loadingView).findViewById<TextView>(R.id.loadingName).text = TextCodec.decode("")
        findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onSetWallpaperClick(this, it)
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onCloseClick(this, it)
        }
    }

    override fun onUploadSuccess() {
        runOnUiThread { loadData() }
    }

    /**
     * Runs on the UI thread via onUploadSuccess; it logs and hides the loading view before the
     * subclass's loadWallpaperData runs.
     */
    @Throws(IOException::class)
    open fun loadData() {
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                pageSource,
                TextCodec.decode(""),
                TextCodec.decode(""),
                pageName = pageName
            )
        )
        findViewById<android.view.View>(R.id.loadingView).visibility = android.view.View.GONE
        loadWallpaperData()
    }

    @Throws(IOException::class)
    abstract fun loadWallpaperData()
}
