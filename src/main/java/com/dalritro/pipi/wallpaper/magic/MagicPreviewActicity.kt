/*
 * Previews a magic wallpaper handed over as a MagicBean extra and lets the user set it. initData
 * downloads its resources through MagicResourceDownloader. On success, showPreview names the cache
 * after the wallpaper id and the first element, attaches WallpaperRenderer2 to the layout's
 * GLSurfaceView, forwards touches to the renderer on the GL thread, and lets ElementController
 * switch elements. The set button goes to MagicWallpaperLauncher. A result with request code 300
 * while the wallpaper is active saves the cache names and shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.magic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.DownloadCallback
import unnamed.ElementController
import unnamed.MagicResourceDownloader
import unnamed.MagicWallpaperLauncher
import unnamed.PageTagUtils
import unnamed.WallpaperCacheManager
import unnamed.WallpaperRenderer2

/**
 * Preview of a magic (particle) wallpaper: downloads its picture and elements, draws them with the preview
 * renderer, lets the user pick an element and touch to spawn particles, and sets it through MagicService.
 */
class MagicPreviewActicity : BaseActivity() {

    companion object {
        // Extra under which the list screens hand over the MagicBean
        const val beanExtraKey = "bean"

        // Category of the list the preview was opened from, read by the set-success dialog
        var category: CategoryBean? = null

        private const val REQUEST_WALLPAPER_SERVICE = 300

        fun startMagicPreview(
            context: Context,
            bean: MagicBean,
            category: CategoryBean? = null,
            pageTag: PageTag = PageTag.UNKNOWN
        ) {
            // The shared category is replaced on every call, and becomes null when none is passed.
            this.category = category
            val intent = Intent(context, MagicPreviewActicity::class.java)
            intent.putExtra(beanExtraKey, bean)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    private var bean: MagicBean? = null
    private var renderer: WallpaperRenderer2? = null
    private var elementController: ElementController? = null

    override fun getLayoutId(): Int = R.layout.activity_magic_preview

    override fun initView() {
        super.initView()
        // A missing extra, or one that is not a MagicBean, leaves bean null, and initData then
        // finishes the activity.
        bean = intent.getSerializableExtra(beanExtraKey) as? MagicBean
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            val magic = bean ?: return@setOnClickListener
            MagicWallpaperLauncher.handleMagicClick(this, magic, findViewById<FrameLayout>(R.id.flAdContainer))
        }
    }

    override fun initData() {
        super.initData()
        val magic = bean ?: run { finish(); return }
        findViewById<View>(R.id.magicPreviewLoading).visibility = View.VISIBLE
        MagicResourceDownloader(object : DownloadCallback<Int> {
            override fun onSuccess(id: Int) {
                // Both callbacks return early once the activity is destroyed, so no view is
                // touched after that.
                if (isDestroyed) return
                findViewById<View>(R.id.magicPreviewLoading).visibility = View.GONE
                showPreview(magic)
            }

            override fun onFailed(id: Int) {
                if (isDestroyed) return
                findViewById<View>(R.id.magicPreviewLoading).visibility = View.GONE
                ToastUtils.showShort("壁纸加载失败")
            }
        }).start(magic)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showPreview(magic: MagicBean) {
        // When there are no element groups, the second cache name is an empty string.
        val first = magic.elementGroup.firstOrNull()?.materialNo ?: ""
        WallpaperCacheManager.setNames(magic.id.toString(), first)
        val glSurfaceView = findViewById<GLSurfaceView>(R.id.magicGlSurfaceView)
        val glRenderer = WallpaperRenderer2(applicationContext)
        renderer = glRenderer
        // The context version must be set before setRenderer. The renderer itself can be set only
        // once per view, and showPreview runs once per successful download.
        glSurfaceView.setEGLContextClientVersion(2)
        glSurfaceView.setRenderer(glRenderer)
        glSurfaceView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The coordinates are copied out first because the MotionEvent is reused after
                    // the listener returns. queueEvent then runs the call on the GL thread, where
                    // the renderer draws.
                    val x = event.x
                    val y = event.y
                    glSurfaceView.queueEvent { glRenderer.onTouch(x, y) }
                }
                // Lifting or cancelling the touch tells the renderer that the touch has ended.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    glSurfaceView.queueEvent { glRenderer.onTouchUp() }
            }
            // Returning true consumes the down event, which is what lets the later move and up
            // events reach this listener.
            true
        }
        // ElementController gets the root view, the element groups and the surface;
        // setupRecyclerView fills the element picker.
        elementController = ElementController(findViewById(R.id.magicPreviewRoot), magic.elementGroup, glSurfaceView)
            .apply { setupRecyclerView() }
    }

    override fun onResume() {
        super.onResume()
        // renderer is set only in showPreview, so the surface is paused and resumed only after
        // setRenderer; before that, GLSurfaceView's onPause and onResume fail.
        if (renderer != null) findViewById<GLSurfaceView>(R.id.magicGlSurfaceView).onResume()
    }

    override fun onPause() {
        super.onPause()
        if (renderer != null) findViewById<GLSurfaceView>(R.id.magicGlSurfaceView).onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val magic = bean ?: return
        // The result code is ignored. Success means the magic wallpaper is active, and only then
        // are the cache names saved.
        if (requestCode == REQUEST_WALLPAPER_SERVICE && WallpaperCacheManager.isWallpaperActive(applicationContext)) {
            WallpaperCacheManager.saveNames()
            WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.MAGIC_WALLPAPER, magic, pageTag)
        }
    }
}
