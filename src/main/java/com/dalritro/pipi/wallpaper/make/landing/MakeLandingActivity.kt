/*
 * Builds a live-wallpaper landing page from a user-supplied preview image. The image is loaded
 * from the path in parameters and written under the module cache root, and the landing detail is
 * requested from HomePresenter only when that write succeeds. The returned LandingBean fills a
 * horizontal element list. Choosing an element runs LandingPreloader, and on success a UI-thread
 * update stores the chosen element in LandingConfig and starts or restarts an OpenGL ES 2.0
 * renderer inside a GLSurfaceView. initView must create that view before any renderer setup, and
 * landingBean must be set before any update.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.DialogFactory
import unnamed.DownloadCallback
import unnamed.AppConfigHelper
import unnamed.LandingActionHelper
import unnamed.LandingConfig
import unnamed.LandingPreloader
import unnamed.LandingSensorRenderer
import unnamed.LandingView
import unnamed.PrefsHolder
import unnamed.TextCodec

class MakeLandingActivity : MakeBaseActivity(), LandingView {
    /**
     * Set in setLanding; updateLandingView dereferences it with !!, so no update may run before
     * the bean arrives.
     */
    private var landingBean: LandingBean? = null
    /**
     * Null when the image at parameters?.path could not be loaded; saveBitmap then does nothing,
     * so the landing detail is never requested.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Created once on the first successful element load; its being non-null is what switches
     * initRenderer to the pause/resume path.
     */
    private var renderer: LandingSensorRenderer? = null
    private var glSurfaceView: GLSurfaceView? = null
    // View缓存容器
    var landingViewCache: MutableMap<Int, View> = mutableMapOf()

    // 缓存根路径 - 从WallPaperModuleHelper获取
    private val cacheRootPath: String = WallPaperModuleHelper.cacheRootPath

    // 首页Presenter
    private var homePresenter: HomePresenter = HomePresenter(this)
    // 元素列表适配器
    private val elementAdapter = ElementGroupAdapter()

    override val pageName: String
        get() = TextCodec.decode("")

    override val eventName: String
        get() = TextCodec.decode("")

    override val cacheKey: String
        get() = TextCodec.decode("")

    override fun getLayoutId(): Int = R.layout.activity_make_landing

    override val titlePrefix: String
        get() = TextCodec.decode("")

    override val sourceType: Int
        get() = 4

    override val pageSource: String
        get() = TextCodec.decode("")

    /**
     * 1024 × 1024 × 10 = 10,485,760, computed in Int (well within range) and then widened to Long.
     */
    override val maxSize: Long
        get() = (1024 * 1024 * 10).toLong()

    /**
     * 在主线程更新落地页视图
     */
    private fun runLandingUpdate(showGuide: Boolean) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so a preloader callback arriving on a background thread still touches views
        // safely.
        runOnUiThread {
            updateLandingView(this, showGuide)
        }
    }

    companion object {
        // 更新落地页视图
        private fun updateLandingView(activity: MakeLandingActivity, showGuide: Boolean) {
            // Must precede setPreviewBean and initRenderer so LandingConfig holds both the path
            // and the bean before the renderer is started or restarted.
            LandingConfig.setPendingPath(activity.parameters?.id + TextCodec.decode(""))

            // Indexes landingBean's list with the adapter's selection, which relies on the adapter
            // data being that same list as given to setNewData in setLanding.
            LandingConfig.setPreviewBean(activity.landingBean!!.elementGroup[activity.elementAdapter.selectedPosition])
            activity.initRenderer()
            if (showGuide) {
                val previewImg = activity.findViewCached(R.id.makeLandingImage) as ImageView
                // Only the first load after setLanding passes showGuide = true, so the static
                // preview fades out over 1200 ms once and stays hidden on later element switches.
                AnimationUtils.animateTo(previewImg, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
            }
            // The list stays invisible from initView until the first successful element load
            // reaches this line.
            activity.findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.VISIBLE
        }

        /**
         * 元素点击事件处理
         * 切换元素时重新加载预览
         */
        private fun onElementClick(
            activity: MakeLandingActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // 当前已选中则不切换
            if (activity.elementAdapter.selectedPosition == position) {
                // Re-tapping the selected item triggers no reload and no progress dialog.
                return
            }
            // 标记新选中
            activity.elementAdapter.selectedPosition = position
            // 加载预览
            activity.elementAdapter.data[position].let {
                // showGuide is false here, so switching elements refreshes the renderer without
                // replaying the preview fade.
                activity.loadElementGroup(it, false)
            }
        }

    }

    override fun initView() {
        super.initView()
        val previewImg = findViewCached(R.id.makeLandingImage) as ImageView
        previewImg.setImageBitmap(previewBitmap)
        // The include is dereferenced with !! here, while the later lookups in this file use safe
        // calls.
        findViewCached(R.id.makeLandingInclude)!!.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
        findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Kept hidden until updateLandingView reveals it after a successful load.
        findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility = View.INVISIBLE
        // 初始化GLSurfaceView
        initGlSurfaceView()
    }

    override fun setupListeners() {
        // 元素列表点击事件
        elementAdapter.setOnItemClickListener { adapter, view, position ->
            onElementClick(this, adapter, view, position)
        }
    }

    override fun initObservers() {
        super.initObservers()
        // 加载预览位图
        previewBitmap = PrefsHolder.loadBitmap(this, parameters?.path).also {
            // On failure only a toast is shown; saveBitmap, called next, skips its work because
            // previewBitmap stays null.
            if (it == null) {
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }
        // 观察落地页数据
        homePresenter.attachLandingView(this)
        // Runs after attachLandingView so that the presenter already has this view when
        // loadLandingDetail can call back into setLanding.
        saveBitmap()
    }

    /**
     * 加载落地页数据
     */
    override fun loadWallpaperData() {
        LandingConfig.clearStoredState(this)
        LandingActionHelper.showSetUpDialog(this)
    }

    /**
     * 显示落地页内容
     */
    override fun setLanding(bean: LandingBean) {
        landingBean = bean
        // Marks the bean as user-made before it is handed to the list and the preview.
        landingBean?.userMake = true
        // 默认选中第一个元素
        elementAdapter.selectedPosition = 0
        // 设置元素列表数据
        elementAdapter.setNewData(landingBean!!.elementGroup)
        // The adapter is attached only now, so the list stays empty until data exists.
        findViewCached(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.adapter = elementAdapter
        AppConfigHelper.loginInfo()
        // 加载选中的元素组
        loadElementGroup(landingBean!!.elementGroup[0], true)
    }

    /**
     * The code argument is not inspected; every value gets the same call and toast.
     */
    override fun onValue(code: Int) {
        AppConfigHelper.loginInfo()
        ToastUtils.showShort(TextCodec.decode(""))
    }

    /**
     * 处理页面返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 400) {
            // 检查壁纸是否已设置
            val set = LandingConfig.isLiveWallpaperSet(this)
            // Config is saved and the success dialog shown only when LandingConfig reports the
            // live wallpaper as set; otherwise the result is ignored.
            if (set) {
                // 保存当前配置
                LandingConfig.savePendingPath()
                LandingConfig.saveCurrentBean()
                // 显示设置成功对话框
                DialogFactory.DialogBuilder(this)
                    .setCancelable(false)
                    .setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, pageName)).show()
            }
        }
    }

    /**
     * 清空View缓存
     */
    override fun clearViewCache() {
        landingViewCache.clear()
    }

    /**
     * Only successful lookups are cached, so a missing id is looked up again on each call until
     * the view exists.
     */
    override fun findViewCached(id: Int): View? {
        var view = landingViewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                landingViewCache[id] = view
            }
        }
        return view
    }

    fun saveBitmap() {
        // 获取位图
        previewBitmap?.let { bitmap ->
            // 保存到本地文件
            val isLoad = PrefsHolder.saveBitmap(bitmap, cacheRootPath, "${parameters?.id}${TextCodec.decode("")}")
            // A failed save shows a toast and leaves the landing detail unloaded.
            if (isLoad) {
                // 显示加载对话框
                AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
                // 加载落地页
                homePresenter.loadLandingDetail()
            } else {
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }

    }

    override fun startUpload() {
        // Upload needs both a loaded image and landing data; without them it returns silently and
        // the parent upload is not called.
        if (previewBitmap == null || landingBean == null) return

        parameters?.apply {
            // The path is built from the same cache root and parameters id that saveBitmap used to
            // name the saved image.
            path = "$cacheRootPath${parameters?.id}${TextCodec.decode("")}"
        }
        // 调用父类上传
        super.startUpload()
    }

    /**
     * 初始化GLSurfaceView
     */
    private fun initGlSurfaceView() {
        // Guarded so repeated initView calls keep one surface; setEGLContextClientVersion must be
        // called before setRenderer.
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this)
            // 使用ES 2.0
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    /**
     * 初始化渲染器
     */
    private fun initRenderer() {
        // GLSurfaceView accepts setRenderer only once, so the renderer is created and the view
        // added to the container only on the first load.
        if (renderer == null) {
            renderer = LandingSensorRenderer(this)
            // 设置渲染器
            glSurfaceView!!.setRenderer(renderer)
            // 将GLSurfaceView添加到容器
            val container = findViewCached(R.id.makeLandingView) as FrameLayout?
            container?.addView(glSurfaceView)
        } else {
            // With the default non-preserved EGL context, pausing and resuming recreates the
            // surface, so the renderer's surface callbacks run again after the new preview bean is
            // set.
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }
    }


    /**
     * 加载元素组数据
     */
    private fun loadElementGroup(elementGroup: LandingElementGroupBean, showGuide: Boolean) {
        // 显示加载对话框
        AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
        // 通过预加载器加载元素组数据
        LandingPreloader(10, object : DownloadCallback<Int> {
            // Success goes through runLandingUpdate because this callback's thread is not fixed by
            // this code.
            override fun onSuccess(configId: Int) {
                // 隐藏加载对话框
                AppConfigHelper.loginInfo()
                // 更新落地页视图
                runLandingUpdate(showGuide)
            }

            // On failure the selection already changed in onElementClick is kept, but
            // LandingConfig and the renderer still reflect the previous element.
            override fun onFailed(configId: Int) {
                // 隐藏加载对话框
                AppConfigHelper.loginInfo()
                // 显示失败提示
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }).onDataLoaded(elementGroup)
    }

}
