/*
 * Previews a landing wallpaper picked from a list and passes it on for setting. The tapped
 * LandingBean comes from the intent, and its element groups fill a horizontal ElementGroupAdapter.
 * initData downloads the source image to LandingConfig's preview path unless it is already there.
 * Each time the image is ready or another group is tapped, loadElementGroup preloads the selected
 * group; back on the main thread it stores the group as the preview bean and shows or restarts the
 * GLSurfaceView running LandingSensorRenderer. A later result with request code 400 while the live
 * wallpaper is active commits the choice and opens the success dialog.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import unnamed.DownloadCallback
import unnamed.LandingActionHelper
import unnamed.LandingConfig
import unnamed.LandingPreloader
import unnamed.LandingSensorRenderer
import unnamed.PageTagUtils
import java.io.File

/**
 * Preview of a landing (sensor) wallpaper: downloads the picture and the chosen element group, shows them tilting
 * with the device through LandingSensorRenderer, and sets it through LandingService.
 */
class LandingPreviewActivity : BaseActivity() {

    companion object {
        private const val listExtraKey = "list"

        // Category of the list the preview was opened from, read by the set-success dialog
        var category: CategoryBean? = null

        /**
         * This is the only request code that onActivityResult acts on.
         */
        private const val REQUEST_WALLPAPER_SERVICE = 400

        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN) {
            // The shared category is overwritten on every start, so a call made without one resets
            // it to null.
            this.category = category
            val intent = Intent(context, LandingPreviewActivity::class.java)
            intent.putExtra(listExtraKey, list)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    private var bean: LandingBean? = null
    private val elementAdapter = ElementGroupAdapter()
    private var glSurfaceView: GLSurfaceView? = null

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initView() {
        super.initView()
        // A missing extra or a position outside listData leaves bean null. initData then finishes
        // the activity, and the set button does nothing.
        val list = intent.getSerializableExtra(listExtraKey) as? LandingBeanList
        bean = list?.listData?.getOrNull(list.position)
        findViewById<RecyclerView>(R.id.recyclerViewElements).apply {
            layoutManager = LinearLayoutManager(this@LandingPreviewActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = elementAdapter
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        // Tapping the group that is already selected is ignored; any other group is marked and
        // then loaded.
        elementAdapter.setOnItemClickListener { _, _, position ->
            if (elementAdapter.selectedPosition == position) return@setOnItemClickListener
            elementAdapter.selectedPosition = position
            loadElementGroup()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            val landing = bean ?: return@setOnClickListener
            // Nothing happens while the selected position has no group, for example when
            // elementGroup is empty.
            val group = landing.elementGroup.getOrNull(elementAdapter.selectedPosition) ?: return@setOnClickListener
            LandingActionHelper.handleLandingAction(this, landing, group, findViewById<FrameLayout>(R.id.flAdContainer))
        }
    }

    override fun initData() {
        super.initData()
        val landing = bean ?: run { finish(); return }
        elementAdapter.setList(landing.elementGroup)
        val name = landing.id.toString()
        // The wallpaper id is made pending before the preview path is read. onActivityResult saves
        // it only once the live wallpaper is active.
        LandingConfig.setPendingPath(name)
        val path = LandingConfig.getPath(ShowType.preview)
        findViewById<View>(R.id.landingPreviewLoading).visibility = View.VISIBLE
        // An image already on disk skips the download. A failed download only hides the spinner
        // and shows a toast.
        if (File(path).exists()) {
            loadElementGroup()
        } else {
            FileDownloader.getImpl().create(landing.sourceImage).setPath(path)
                .setListener(object : FileDownloadSampleListener() {
                    override fun completed(task: BaseDownloadTask?) {
                        loadElementGroup()
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        onLoadFailed()
                    }
                }).start()
        }
    }

    private fun loadElementGroup() {
        // The position is captured now so that a result for a group the user has since left can be
        // recognised.
        val position = elementAdapter.selectedPosition
        val group = bean?.elementGroup?.getOrNull(position) ?: return
        findViewById<View>(R.id.landingPreviewLoading).visibility = View.VISIBLE
        LandingPreloader(10, object : DownloadCallback<Int> {
            override fun onSuccess(configId: Int) {
                // The preloader's callback may arrive on another thread, so the view work is
                // posted to the main thread.
                runOnUiThread {
                    if (isDestroyed) return@runOnUiThread
                    // This drops a stale result. Tap group 1, then tap group 2 before group 1
                    // finishes: group 1's success arrives with position 1 while selectedPosition
                    // is 2, so it is ignored.
                    if (elementAdapter.selectedPosition != position) return@runOnUiThread
                    findViewById<View>(R.id.landingPreviewLoading).visibility = View.GONE
                    LandingConfig.setPreviewBean(group)
                    showRenderer()
                }
            }

            override fun onFailed(configId: Int) {
                runOnUiThread { onLoadFailed() }
            }
        }).onDataLoaded(group)
    }

    private fun onLoadFailed() {
        if (isDestroyed) return
        findViewById<View>(R.id.landingPreviewLoading).visibility = View.GONE
        ToastUtils.showShort("壁纸加载失败")
    }

    private fun showRenderer() {
        val view = glSurfaceView
        // The view is created and added only once, with an OpenGL ES 2.0 context, because
        // setRenderer may be called just once per GLSurfaceView.
        if (view == null) {
            glSurfaceView = GLSurfaceView(this).apply {
                setEGLContextClientVersion(2)
                setRenderer(LandingSensorRenderer(this@LandingPreviewActivity))
            }
            findViewById<FrameLayout>(R.id.landingPreviewContainer).addView(glSurfaceView)
        } else {
            // Pausing and resuming the existing view releases and recreates its GL context, so the
            // renderer's surface setup runs again after the new group has been stored.
            view.onPause()
            view.onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // glSurfaceView stays null until the first group loads, and GLSurfaceView's onResume and
        // onPause are only valid after setRenderer.
        glSurfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        glSurfaceView?.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val landing = bean ?: return
        // The result code is not read; success is judged by whether the landing live wallpaper is
        // now the active one.
        if (requestCode == REQUEST_WALLPAPER_SERVICE && LandingConfig.isLiveWallpaperSet(this)) {
            LandingConfig.savePendingPath()
            LandingConfig.saveCurrentBean()
            WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.GRAVITY_WALLPAPER, landing, pageTag)
        }
    }
}
