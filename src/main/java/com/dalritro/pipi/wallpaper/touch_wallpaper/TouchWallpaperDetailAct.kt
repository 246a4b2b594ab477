/*
 * Shows an interactive wallpaper preview drawn by an OpenGL renderer, lets the user touch it, and
 * sets it as the wallpaper. initObservers reads the bean and the check-more flag from the launch
 * intent and registers on EventBus, and initView and initData rely on those fields already being
 * filled. initData runs a download task, and only its success builds the GL view and renderer
 * through bindWallpaper. The set button then either goes straight to setWallpaperWhenReady or,
 * while ads are allowed and the renderer is not ready, through a VIP or pay flow that can fall
 * back to an ad unlock. VIP events, the ad callbacks and later onStart calls refresh the button
 * and guide and send the show event again.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_touch_wallpaper_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallbacks
import unnamed.AdLoadCallback2
import unnamed.AdRequest2
import unnamed.AdSlot2
import unnamed.AdStateManager
import unnamed.AnalyticsTracker
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.PlayAdCallback
import unnamed.StringDecoder
import unnamed.TouchWallpaperManager
import unnamed.UserVipInfo
import unnamed.WallpaperDownloadTask

class TouchWallpaperDetailAct : BaseActivity() {
    
    /**
     * The extra keys here are written by launch and read back in initObservers, so both sides must
     * use the same constants.
     */
    companion object DetailLauncher {
        @JvmField
        val EXTRA_BEAN = StringDecoder.decode("")
        @JvmField
        val KEY_GUIDE_SHOWN = StringDecoder.decode("")
        @JvmField
        val EXTRA_SHOW_CHECK_MORE = StringDecoder.decode("")
        
        /**
         * onActivityResult acts only on results that carry this code.
         */
        const val REQUEST_CODE = 300
        
        /**
         * checkMoreVisible defaults to false, which hides the check-more button, and tag defaults
         * to PageTag.UNKNOWN; the bean goes in as a Serializable extra.
         */
        fun launch(context: Context, bean: TouchWallpaperBean, checkMoreVisible: Boolean = false, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperDetailAct::class.java)
            PageTagUtils.putPageTag(intent, tag)
            intent.putExtra(EXTRA_BEAN, bean)
            intent.putExtra(EXTRA_SHOW_CHECK_MORE, checkMoreVisible)
            context.startActivity(intent)
        }
    }

    /**
     * Stays null if the extra is missing or holds another type, and then initData starts no
     * download.
     */
    private var bean: TouchWallpaperBean? = null
    /**
     * Created only in initGlView after a successful download, so it is null before that and after
     * a failed download; the lifecycle overrides check for this.
     */
    private var glView: GLSurfaceView? = null
    private var renderer: TouchWallpaperRenderer? = null
    /**
     * Incremented before super.onStart, so the first start reads 1 and the next one, for example
     * after returning from another screen, reads 2.
     */
    private var startCount: Int = 0
    /**
     * True only while the first-use guide is visible; the next touch or the 3500 ms timer clears
     * it.
     */
    private var guideShowing: Boolean = false

    // 查看更多按钮是否显示
    private var checkMoreVisible: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_detail
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()

        // 设置查看更多按钮的可见性
        tvCheckMore.visibility = if (checkMoreVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置监听器
     */
    override fun setupListeners() {
        super.setupListeners()
        // 设置返回按钮的点击事件
        imgBack.setOnClickListener { finish() }
        // 设置查看更多按钮的点击事件
        tvCheckMore.setOnClickListener {
            // Sends a click event, opens the list page tagged as coming from this detail page,
            // then finishes so the detail page is not left on the back stack.
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    eventContent = StringDecoder.decode(""),
                    eventPosition = StringDecoder.decode(""),
                    adType = StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    adShow = resolveAdFlag(),
                    cid = bean?.id ?: "",
                    pageTag = pageTag.info,
                    vipType = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else "")
                )
            )
            
            TouchWallpaperListAct.start(this@TouchWallpaperDetailAct, PageTag.TOUCH_WALLPAPER_DETAIL)
            finish()
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // onSuccess binds the result bean from the task rather than item; onFailure only shows a
        // toast, so no GL view or renderer is created.
        bean?.let { item ->
            WallpaperDownloadTask(item, object : PayCallback<TouchWallpaperBean, TouchWallpaperBean> {
                override fun onSuccess(result: TouchWallpaperBean) {
                    Tag.log(StringDecoder.decode(""))
                    bindWallpaper(result)
                }

                override fun onFailure(error: TouchWallpaperBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).start()
        }
    }

    /**
     * 初始化观察者
     */
    override fun initObservers() {
        super.initObservers()
        EventBus.getDefault().register(this)
        // The safe cast yields null instead of throwing when the extra has another type.
        bean = intent.getSerializableExtra(EXTRA_BEAN) as? TouchWallpaperBean
        checkMoreVisible = intent.getBooleanExtra(EXTRA_SHOW_CHECK_MORE, false)
    }

    /**
     * 绑定壁纸
     */
    private fun bindWallpaper(item: TouchWallpaperBean) {
        initGlView(item)
        tvSetWallpaper.setOnClickListener {
            onSetClick(item, it)
        }
        // When ads may show, the user has no VIP type and the renderer is not ready, the button
        // text changes and the renderer shows its own guide in rlGuideAnimContainer. In every
        // other case the default guide and button reset are used.
        if (AdManager.canShowAd() && !AdStateManager.isAnyVipType()) {
            val r = renderer
            if (r != null && !r.isReady()) {
                tvSetWallpaper.text = StringDecoder.decode("")
                renderer?.showGuide(rlGuideAnimContainer)
            } else {
                showGuideAnimation()
                updateSetButton()
            }
        } else {
            showGuideAnimation()
            updateSetButton()
        }
        // Reports the first detail show; onStart skips its first call, so this is not sent twice.
        trackDetailShow()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGlView(item: TouchWallpaperBean) {
        TouchWallpaperManager.setPreviewBean(item)
        val glView = GLSurfaceView(this)
        this.glView = glView

        // The context version must be set before setRenderer, which starts the GL thread that the
        // renderer runs on.
        glView.setEGLContextClientVersion(2)
        val tempRenderer = TouchWallpaperRenderer(this, TouchWallpaperRenderer.Type.PREVIEW)
        renderer = tempRenderer
        glView.setRenderer(tempRenderer)

        glContainer.removeView(glView)
        glContainer.addView(glView)

        // Touches are handled by onGlTouch with the bean that was bound, not with the bean field.
        glView.setOnTouchListener { _, touchEvent -> onGlTouch(item, touchEvent) }
    }

    private fun onSetClick(item: TouchWallpaperBean, view: View) {
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                eventContent = StringDecoder.decode(""),
                eventPosition = StringDecoder.decode(""),
                adType = StringDecoder.decode(if (renderer?.isReady() == true) "" else ""),
                actionType = StringDecoder.decode(""),
                cid = item.id,
                pageTag = pageTag.info,
                vipType = StringDecoder.decode(if (item.execVipFeatures == 1) "" else "")
            )
        )
        // Only the path where ads are allowed and the renderer is not ready goes through the pay
        // flow; otherwise the wallpaper is set right away.
        if (AdManager.canShowAd() && renderer?.isReady() != true) {
            requestVipThenSet()
            return
        }
        setWallpaperWhenReady()
    }

    /**
     * A successful pay or VIP result refreshes the page. On failure, beans without execVipFeatures
     * == 1 are offered the ad unlock, and that call depends on the null check at the top for the
     * !! on getBean().
     */
    private fun requestVipThenSet() {
        if (bean == null) return
        val eventHelper = EventHelper()
        eventHelper.bean = getBean()
        eventHelper.actionType = 13
        WallPaperModuleHelper.showVipOrPayFlow(this, eventHelper, object : PayCallback<Int, Int> {
            override fun onSuccess(result: Int) {
                refreshAll()
            }

            override fun onFailure(error: Int) {
                if (!(getBean()?.execVipFeatures == 1)) {
                    unlockByAdThenUse(getBean()!!)
                }
            }
        })
    }

    /**
     * DOWN and MOVE return true so the view keeps receiving the gesture. Any other action, such as
     * CANCEL, returns false and does nothing.
     */
    private fun onGlTouch(item: TouchWallpaperBean, touchEvent: MotionEvent): Boolean {
        when (touchEvent.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // 隐藏引导动画
                if (guideShowing) {
                    lottieView.visibility = View.GONE
                    guideShowing = false
                }
                // The coordinates are copied before queueEvent because the lambda runs later on
                // the GL thread, after this MotionEvent may have been reused.
                val x = touchEvent.x
                val y = touchEvent.y
                glView!!.queueEvent {
                    renderer?.onTouch(x, y)
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                // On release the tracking call and renderer.applyCurrent run on the GL thread.
                glView!!.queueEvent {
                    applySelectedWallpaper(item)
                }
                return true
            }
        }
        return false
    }

    /**
     * When readSavedFlag is false, the guide is shown, KEY_GUIDE_SHOWN is stored as true, and a
     * 3500 ms hide is queued; otherwise the guide stays hidden.
     */
    private fun showGuideAnimation() {
        if (!TouchWallpaperManager.readSavedFlag()) {
            lottieView?.visibility = View.VISIBLE
            guideShowing = true
            // 标记引导已显示
            SPUtils.getInstance().put(KEY_GUIDE_SHOWN, true)

            // 3.5秒后自动消失
            lottieView?.postDelayed({ hideGuideAnimation() }, 3500)
        } else {
            lottieView?.visibility = View.GONE
        }
    }

    private fun hideGuideAnimation() {
        lottieView?.visibility = View.GONE
        guideShowing = false
    }

    /**
     * Resets the renderer through its null-safe reference, restores the button text and runs the
     * guide check again.
     */
    private fun updateSetButton() {
        renderer?.reset()
        tvSetWallpaper?.text = StringDecoder.decode("")
        showGuideAnimation()
    }

    private fun trackDetailShow() {
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                eventContent = StringDecoder.decode(""),
                eventPosition = StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                adShow = resolveAdFlag(),
                cid = bean?.id ?: "",
                pageTag = pageTag.info,
                vipType = StringDecoder.decode(if (bean?.execVipFeatures == 1) "" else "")
            )
        )
    }

    private fun applySelectedWallpaper(item: TouchWallpaperBean) {
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                eventContent = StringDecoder.decode(""),
                eventPosition = StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                adShow = resolveAdFlag(),
                cid = item.id,
                pageTag = pageTag.info,
                vipType = StringDecoder.decode(if (item.execVipFeatures == 1) "" else "")
            )
        )

        renderer?.applyCurrent()
    }

    /**
     * Returns quietly when bean is null. The success screen is opened from the manager's callback.
     */
    private fun setWallpaperWhenReady() {
        val item = bean ?: return
        TouchWallpaperManager.setTouchWallpaper(this, item) { ok ->
            WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.TOUCH_WALLPAPER, item, pageTag)
        }
    }

    /**
     * Returns an empty string when ads cannot show; otherwise the decoded value depends on whether
     * the renderer reports ready.
     */
    private fun resolveAdFlag(): String {
        if (!AdManager.canShowAd()) return ""
        return StringDecoder.decode(if (renderer?.isReady() == true) "" else "")
    }

    /**
     * Reports the ad state and shows the AD_44035 slot as soon as it loads. In its callbacks,
     * onCreate refreshes the page, onPause and onStop call loginInfo (onStop also shows a toast),
     * and onDestroy in the special channel shows a forced AD_22020 slot on whatever activity is on
     * top.
     */
    private fun unlockByAdThenUse(item: TouchWallpaperBean) {
        val eventHelper = EventHelper()
        eventHelper.bean = item
        eventHelper.actionType = 14
        WallPaperModuleHelper.showSupportAuthorDialog(this, eventHelper, object : PlayAdCallback {
            override fun onPlayAd() {
                AdStateManager.reportAdState(StringDecoder.decode(""), 1)
                val adRequest = AdSlot2.Builder(AdTag.AD_44035)
                    .setShowOnLoad()
                    .setListener(object : AdCallbacks() {
                        override fun onCreate(request: AdRequest2) {
                            refreshAll()
                        }

                        override fun onPause(request: AdRequest2) {
                            AdStateManager.loginInfo()
                        }

                        override fun onStop(request: AdRequest2) {
                            AdStateManager.loginInfo()
                            ToastUtils.showShort(StringDecoder.decode(""))
                        }

                        override fun onDestroy(request: AdRequest2) {
                            if (AdManager.isInSpecialChannel()) {
                                val build = AdSlot2
                                    .Builder(AdTag.AD_22020)
                                    .setForceShow()
                                    .setShowOnLoad()
                                    .build()
                                build.show(ActivityUtils.getTopActivity())
                            }
                        }
                    })
                    .build()
                adRequest.show(this@TouchWallpaperDetailAct)
            }
        })
    }

    /**
     * Shared by the pay success, the ad onCreate callback and the VIP event, so all three reset
     * the button, check the guide and report the show.
     */
    private fun refreshAll() {
        updateSetButton()
        trackDetailShow()
    }

    /**
     * Delivered on the main thread because refreshAll touches views. A null userInfo or any vip
     * value other than 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(userVipInfo: UserVipInfo) {
        if (userVipInfo.userInfo?.vip == 1) {
            refreshAll()
        }
    }

    /**
     * Unregisters the subscriber registered in initObservers and releases the renderer if one was
     * created.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        renderer?.release()
    }

    override fun onPause() {
        super.onPause()
        // GLSurfaceView needs these lifecycle calls to pause and resume its render thread; they
        // are skipped while no renderer exists, meaning the view was never built.
        if (renderer != null) {
            glView?.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (renderer != null) {
            glView?.onResume()
        }
    }

    override fun onStart() {
        startCount++
        super.onStart()
        // 第二次开始的时候才上报
        if (startCount > 1) {
            trackDetailShow()
        }
    }

    fun getBean(): TouchWallpaperBean? {
        return bean
    }

    fun setBean(bean: TouchWallpaperBean?) {
        this.bean = bean
    }

    /**
     * Looks only at REQUEST_CODE results and shows the success screen only if the touch wallpaper
     * is active at that moment, passing the current bean as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // 检查壁纸是否已设置成功
            if (TouchWallpaperManager.isWallpaperActive(this)) {
                // 壁纸已设置成功
                WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.TOUCH_WALLPAPER, bean, pageTag)
            }
        }
    }
}
