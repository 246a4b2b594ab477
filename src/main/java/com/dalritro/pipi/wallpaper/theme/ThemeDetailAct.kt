/*
 * A theme's detail screen is opened with a theme id, and the theme is loaded through
 * ThemeRequester, which reports back with onThemeLoaded or onLoadFailed. Until a theme arrives,
 * the loading view shows and both buttons do nothing. A loaded theme builds the header and the
 * background views; background picks are routed into header.showWallpaper. Using a theme may pass
 * through the VIP/pay flow, then ThemeSetDialog, then ThemeSetAct. onDestroy releases both views.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import com.lxj.xpopup.XPopup
import unnamed.Callback2
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.ThemeBeanListener
import unnamed.ThemeRequester

/**
 * A theme's detail: its carousel and the wallpaper picked from its static and dynamic wallpapers on top, and the
 * actions to use it (wallpaper, icons as pinned shortcuts, widgets) or save its pictures. A VIP theme goes through
 * the VIP / pay flow first.
 */
class ThemeDetailAct : BaseActivity(), ThemeBeanListener {

    companion object Launcher {
        /**
         * themeIdExtraKey carries the id into this screen; themeExtraKey carries the whole
         * Serializable ThemeBean on to ThemeSetAct.
         */
        const val themeIdExtraKey = "themeId"
        const val themeExtraKey = "theme"

        /**
         * Tags the intent with the page it came from, UNKNOWN when none is given.
         */
        fun start(context: Context, themeId: String, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(themeIdExtraKey, themeId)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }

        /**
         * Sets no page tag; with clearTop, an instance already in the task is brought up and the
         * activities above it close.
         */
        fun startThemeDetail(activity: Activity, themeId: String, clearTop: Boolean) {
            val intent = Intent(activity, ThemeDetailAct::class.java)
            intent.putExtra(themeIdExtraKey, themeId)
            if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    /**
     * Lazy, so the requester is created, with this screen as its listener, on the first loadTheme
     * in initData.
     */
    private val requester by lazy { ThemeRequester().withThemeListener(this) }
    private var theme: ThemeBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    private var bgView: ThemeBgView? = null

    override fun getLayoutId(): Int = R.layout.activity_theme_detail

    override fun setupListeners() {
        super.setupListeners()
        // Taps before the theme has loaded are ignored because theme is still null.
        findViewById<TextView>(R.id.tvThemeUse).setOnClickListener { theme?.let { useTheme(it) } }
        findViewById<TextView>(R.id.tvThemeDownload).setOnClickListener {
            val bean = theme ?: return@setOnClickListener
            XPopup.Builder(this).asCustom(ThemeDownloadDialog(this, bean)).show()
        }
    }

    override fun initData() {
        super.initData()
        // A missing id is requested as an empty string.
        val id = intent.getStringExtra(themeIdExtraKey) ?: ""
        findViewById<View>(R.id.themeDetailLoading).visibility = View.VISIBLE
        requester.loadTheme(id)
    }

    override fun onThemeLoaded(theme: ThemeBean) {
        // Results that come after the activity is destroyed are dropped, so no view work runs on a
        // dead screen.
        if (isDestroyed) return
        this.theme = theme
        findViewById<View>(R.id.themeDetailLoading).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = theme.themeTitle ?: ""
        val root = findViewById<View>(R.id.themeDetailRoot)
        val header = ThemeDetailHeaderView(this, root, theme)
        headerView = header
        // The wallpaper shown first is the first dynamic one, else the first static one; with
        // neither, none is shown.
        bgView = ThemeBgView(this, root, theme, Callback2<ThemeWallpaperBean> { header.showWallpaper(it) })
        (theme.dynamicWps?.firstOrNull() ?: theme.wps?.firstOrNull())?.let { header.showWallpaper(it) }
    }

    override fun onLoadFailed() {
        if (isDestroyed) return
        findViewById<View>(R.id.themeDetailLoading).visibility = View.GONE
        ToastUtils.showShort("主题加载失败")
    }

    private fun useTheme(bean: ThemeBean) {
        // Only vipFeatures 1 goes through the VIP/pay flow; any other value opens the set dialog
        // at once.
        if (bean.vipFeatures == 1) {
            WallPaperModuleHelper.showVipOrPayFlow(this, EventHelper().apply {
                this.bean = bean
                fromPage = "themeDetail"
            }, object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    showSetDialog(bean)
                }

                // A failed or cancelled payment leaves the screen as it is.
                override fun onFailure(result: Int) {
                }
            })
        } else {
            showSetDialog(bean)
        }
    }

    private fun showSetDialog(bean: ThemeBean) {
        // Only result code 100 from the dialog opens ThemeSetAct, which is passed the bean; other
        // codes are ignored.
        XPopup.Builder(this).asCustom(ThemeSetDialog(this, bean, Callback2<Int> { code ->
            if (code == 100) {
                startActivity(Intent(this, ThemeSetAct::class.java).putExtra(themeExtraKey, bean))
            }
        })).show()
    }

    override fun onDestroy() {
        // Releases the header and background views before the base class finishes teardown.
        headerView?.release3()
        bgView?.onDetach()
        super.onDestroy()
    }
}
