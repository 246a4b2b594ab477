/*
 * Shows the detail screen for one widget and lets the user add it. initData shows a loading view
 * and asks WidgetInfoLoader for the widget's info by type. showWidgetInfo then stores the bean,
 * loads its background, inserts the view built by WidgetViewFactory and updates the add button.
 * addWidget either binds the config to a widget id taken from the intent, or asks the system to
 * pin the widget, with a 5-second timeout that restores the button and shows a guide dialog. A
 * WidgetIdPair event on EventBus cancels that timeout and closes the screen. Registration in
 * initObservers is paired with unregistration in onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdCallback
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.CachePathBuilder
import unnamed.DialogFactory
import unnamed.DownloadCallback
import unnamed.StartupManager
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetIdPair
import unnamed.WidgetInfoLoader
import unnamed.WidgetManager2
import unnamed.WidgetSelectEvent
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory
import java.io.File

/**
 * Registers itself as the AdCallback bound in myWidgetPresenter, and gets onWidgetAdded through
 * that interface.
 */
class SuperWidgetDetailAct : BaseWidgetActivity(), AdCallback {
    /**
     * Null until showWidgetInfo runs, and stays null after onLoadFailed. Every reader falls back
     * to an empty label or code, or does nothing, so a tap before loading has no effect.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Created lazily on the first initData call, with this activity set as its listener.
     */
    private val widgetPresenter by lazy {
        WidgetInfoLoader()
            .setListener(this)
    }
    /**
     * Lazy, so bindAd(this) runs only when the presenter is first used, from a button click or
     * onWidgetAdded.
     */
    private val myWidgetPresenter by lazy {
        WidgetManager2()
            .also {
                it.bindAd(this)
            }
    }

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread and can touch views.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // 固定小组件超时后恢复按钮并弹出引导
    private val pinOverTimeRunnable by lazy {
        // One lazily created instance, so removeCallbacks in onMessageEvent and onDestroy cancels
        // the same object that addWidget posts.
        Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).showIdleState()
            showGuideDialog()
        }
    }

    companion object {
        /**
         * The four launchers differ only in which extras they put: fm with an int widget type, fm
         * with a string extra, the extra alone, or fm alone. Each also adds one fixed extra.
         */
        fun start(mContext: Context, widgetType: Int, fm: String) {
            val intent = Intent(mContext, SuperWidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), fm)
            intent.putExtra(TextCodec.decode(""), widgetType)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            mContext.startActivity(intent)
        }

        fun startWithExtra(mContext: Context, extra: String, fm: String) {
            val intent = Intent(mContext, SuperWidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), fm)
            intent.putExtra(TextCodec.decode(""), extra)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            mContext.startActivity(intent)
        }

        fun startByCode(mContext: Context, extra: String) {
            val intent = Intent(mContext, SuperWidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), extra)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            mContext.startActivity(intent)
        }

        fun startSimple(context: Context, fm: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), fm)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            context.startActivity(intent)
        }
    }

    /**
     * Returns "" before the info loads. A VIP user, or vipStatus 2, always gets the first label.
     * Status 0 picks one of two labels depending on NewAppWidgetManager.isEnabled(), and status 1
     * has its own label. For example, a non-VIP user with status 1 gets the third label, while a
     * status such as 3 gives "".
     */
    private fun getVipLabel(): String {
        val bean = widgetInfo ?: return ""
        val vipStatusValue = bean.vipStatus
        if (AppConfigHelper.isAnyVipType() || vipStatusValue == 2) {
            return TextCodec.decode("")
        } else if (vipStatusValue == 0) {
            return if (!NewAppWidgetManager.isEnabled()) TextCodec.decode("") else TextCodec.decode("")
        } else if (vipStatusValue == 1) {
            return TextCodec.decode("")
        }
        return ""
    }

    /**
     * 请求定位
     */
    private fun requestLocation() {
        // Only the two weather widget codes request a location, and nothing is requested when
        // StartupManager.isSuccess() is true.
        val code = widgetInfo?.widgetCode
        if (code == WidgetType.Super_Smart_Purple_46.code
            || code == WidgetType.Super_Simple_MoonNight_46.code
        ) {
            if (StartupManager.isSuccess()) return

            // On success the result goes to the detail view, if one was created. The failure
            // callback is empty, so the view keeps what it already shows.
            widgetDetailLocationHelper.requestLocation({
                widgetView?.loadWeatherData(it)
            }, { })
        }
    }

    /**
     * Lazily bound to this activity; it is first used only from requestLocation.
     */
    private val widgetDetailLocationHelper by lazy {
        WidgetDetailLocationHelper(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending timeout so the runnable cannot touch views or open a dialog after
        // the activity is destroyed.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. It records the event, cancels the pin timeout so the guide
     * dialog is not shown, restores the button, shows a toast and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: WidgetIdPair) {
        val extra = widgetInfo?.widgetCode ?: ""
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                fm = getWidgetType(),
                extra = extra,
            )
        )
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abApply).showIdleState()
        ToastUtils.showShort(TextCodec.decode(""))
        finish()
    }

    private var widgetView: SuperWidgetDetailView? = null

    /**
     * Reached from two places: the pin timeout, and addWidget when pinning is not supported.
     */
    private fun showGuideDialog() {
        val widgetCode = widgetInfo?.widgetCode ?: ""
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                fm = getWidgetType(),
                extra = widgetCode,
            )
        )
        DialogFactory.DialogBuilder(this)
            .setDialog(
                SuperWidgetGuideDialog(
                    this,
                    getWidgetType(),
                    widgetCode,
                )
            )
            .show()
    }

    /**
     * Ignores widgetType and saves the loaded bean as a widget record; does nothing if no info has
     * loaded.
     */
    override fun onWidgetAdded(widgetType: Int) {
        val bean = widgetInfo ?: return
        myWidgetPresenter.saveMyWidget(bean.toMyAppWidgetPo())
    }

    /**
     * Maps the base class's title to the fm label that every tracking call here sends. The fourth
     * case appends group, and an unknown title gives "".
     */
    fun getWidgetType(): String {
        return when (title) {
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("") + group
            else -> ""
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                getVipLabel(),
                fm = getWidgetType(),
                extra = type,
            ),
        )
        // Records whether the device supports pin requests; canRequestPinWidget() chooses the
        // argument.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                "",
                TextCodec.decode(""),
                TextCodec.decode(if (WidgetUtils.canRequestPinWidget()) "" else ""),
            ),
        )

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            val extra = widgetInfo?.widgetCode ?: ""
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    source = extra,
                    login = TextCodec.decode(""),
                )
            )
            finish()
        }

        // Taps within 800 ms of the last one are ignored, and taps before widgetInfo is set do
        // nothing.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abApply), 800) {
            widgetInfo?.also {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        getVipLabel(),
                        fm = getWidgetType(),
                        login = TextCodec.decode(""),
                        extra = it.widgetCode ?: "",
                    ),
                )
                myWidgetPresenter.handleWidgetClick(this, widgetInfo = it, dispatchType = 2)
            }
        }
    }

    /**
     * Registered here and unregistered in onDestroy, so onMessageEvent receives events only while
     * the activity exists.
     */
    override fun initObservers() {
        super.initObservers()
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
        // Stays visible until showWidgetInfo or onLoadFailed hides it.
        findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
        widgetPresenter.requestWidgetInfo(type)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_super_widget_detail
    }


    override fun showWidgetInfo(bean: WidgetInfoBean) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        widgetInfo = bean
        Glide.with(this).load(bean.widgetBackgroundUrl ?: "")
            .into(findViewById<ImageView>(R.id.bg))

        // May return null. In that case the container stays empty and no location is requested,
        // but the add button is still updated.
        val detailView = WidgetViewFactory.createDetailView(this, bean)
        widgetView = detailView
        if (detailView != null) {
            findViewById<FrameLayout>(R.id.widgetContainer).addView(detailView)
            requestLocation()
        }
        updateWidgetButton(bean, findViewById(R.id.abApply))

    }


    override fun onLoadFailed(code: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        // widgetInfo stays null after this, so the add button does nothing.
        ToastUtils.showShort(TextCodec.decode(""))
    }

    /**
     * Branches on title. The matching title binds to an existing widget id; any other title goes
     * through the pin flow. Neither branch returns, so the tracking call and the wallpaper
     * download below run in both, even after finish().
     */
    override fun addWidget(widgetConfig: WidgetConfigEntity) {
        when (title) {
            TextCodec.decode("") -> {
                // The id defaults to 0 when absent. With 0, nothing in this branch runs and the
                // screen stays open.
                val widgetId = intent.getIntExtra(TextCodec.decode(""), 0)
                if (widgetId != 0) {
                    NewAppWidgetManager.bindWidget(widgetConfig.id, widgetId)
                    ToastUtils.showShort(TextCodec.decode(""))
                    EventBus.getDefault().post(WidgetSelectEvent(widgetId))
                    finish()
                }
            }

            else -> {
                val extra = widgetInfo?.widgetCode ?: ""

                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        tel = TextCodec.decode(""),
                        de = TextCodec.decode(""),
                        source = getVipLabel(),
                        fm = getWidgetType(),
                        extra = extra,
                    )
                )
                // When pinning is supported, the button shows loading and a 5000 ms timeout is
                // posted; a WidgetIdPair event arriving first cancels it. Without support, the
                // guide opens at once.
                if (WidgetUtils.canRequestPinWidget()) {
                    findViewById<AddWidgetButton>(R.id.abApply).showLoadingState()
                    NewAppWidgetManager.requestPinAppWidget(this, widgetConfig)
                    mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                } else {
                    showGuideDialog()
                }
            }
        }


        // Reads the checkbox here for tracking, and again below to decide on the download.
        val wallpaperLabel = if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            TextCodec.decode("")
        } else ""
        val widgetCode = widgetInfo?.widgetCode ?: ""
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                wallpaperLabel,
                fm = getWidgetType(),
                extra = widgetCode,
            )
        )
        if (findViewById<CheckBox>(R.id.cbWallpaper).isChecked) {
            downloadBackground()
        }
    }

    /**
     * Does nothing if no info has loaded. The save path is built from the widget code, with ""
     * standing in when the code is null.
     */
    private fun downloadBackground() {
        val info = widgetInfo ?: return
        val code = info.widgetCode ?: ""
        val savePath = CachePathBuilder.buildSubPath(this, code)

        DownloadHelper.download(info.widgetBackgroundUrl, savePath,
            object : DownloadCallback<String> {
                // Progress is ignored; only the end of the download is handled.
                override fun onProgress(current: Int, total: Int) {
                }

                // Hides the progress bar on success and on failure. It then checks that the file
                // exists before setting the wallpaper, and gives separate toasts for success, a
                // failed set, and a missing file.
                override fun onSuccess(localPath: String) {
                    AppConfigHelper.hideProgressBar(this@SuperWidgetDetailAct)
                    if (File(localPath).exists()) {
                        // The WallPaperBean only wraps the path, which is read straight back to
                        // pass to setWallpaper.
                        val wallpaper = WallPaperBean()
                        wallpaper.localPathBean = LocalPathBean(localPath)
                        val result = WallPaperModuleHelper.setWallpaper(
                            this@SuperWidgetDetailAct,
                            wallpaper.localPathBean?.path ?: ""
                        )
                        if (result) {
                            ToastUtils.showShort(TextCodec.decode(""))
                        } else {
                            ToastUtils.showShort(TextCodec.decode(""))
                        }
                    } else {
                        ToastUtils.showShort(TextCodec.decode(""))
                    }
                }

                override fun onFailure() {
                    AppConfigHelper.hideProgressBar(this@SuperWidgetDetailAct)
                    ToastUtils.showShort(TextCodec.decode(""))
                }
            })
    }
}
