/*
 * Guides the user into setting this app's own live wallpaper service as the system wallpaper. A
 * tap on the setup button stores a preference, logs an analytics event and checks the three VIP
 * tiers. Non-members go to the VIP page, and members go on to a runtime permission request. Once
 * permission is granted, success is shown straight away if the service is already active;
 * otherwise the system picker opens, and success is shown on return if the service became active.
 * EventBus events can also restart the permission step or show a points dialog, so the register in
 * initObservers relies on the unregister in onDestroy.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.activity_transparent.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.IntegralDialogHelper
import unnamed.NameMatcher
import unnamed.PageSource
import unnamed.PageTagUtils
import unnamed.TextCodec
import unnamed.TextHolder
import unnamed.VipRouter

class TransparentActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_transparent
    override fun initView() {
        super.initView()
        // The preference is written before the membership check, so it is stored even when the
        // user is then sent to the VIP page.
        transparent_screen_setup.setOnClickListener {
            SPUtils.getInstance().put(TextCodec.decode(""), TextCodec.decode(""))
            ensureLoggedIn()
        }
    }

    override fun initObservers() {
        super.initObservers()
        EventBus.getDefault().register(this)
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), clickTag = TextCodec.decode(""),  pageTag = pageTag.info))
    }

    /**
     * A TextHolder event posted while the activity is registered reruns the permission step
     * without repeating the membership check; delivery is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TextHolder) {
        requestPermissions()
    }

    private fun requestPermissions() {
        PermissionUtils.permission(TextCodec.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    applyOrPickWallpaper()
                }

                override fun onDenied() {
                    ToastUtils.showShort(TextCodec.decode(""))
                }
            })
            .request()
    }

    private fun ensureLoggedIn() {
        // 非会员时提示并跳转会员页，否则继续申请权限
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), pageTag = pageTag.info))
        // Holding any one of the three tiers is enough; only a user with none of them is
        // redirected, with fromPage set to the transparent page's description.
        if (!AppConfigHelper.isBasicVip() && !AppConfigHelper.isPremiumVip() && !AppConfigHelper.isSuperVip()) {
            ToastUtils.showShort(TextCodec.decode(""))
            VipRouter.navigateToVip(
                this,
                EventHelper().apply { fromPage = PageTag.TRANSPARENT.des })
        } else {
            requestPermissions()
        }
    }


    private fun applyOrPickWallpaper() {
        if (isWallpaperActive()) {
            WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.TRANSPARENT_WALLPAPER,
                sourcePageTag = pageTag)
        } else {
            // The extra names TransparentWallpaperService2 in this app's package as the component
            // the system screen should offer.
            val intent = Intent(TextCodec.decode(""))
            intent.putExtra(
                TextCodec.decode(""),
                ComponentName(applicationContext, TransparentWallpaperService2::class.java)
            )
            ActivityLifecycleTracker2.suppressAd()
            // Request code 100 is what onActivityResult matches before it re-tests the wallpaper.
            startActivityForResult(intent, 100)
        }
    }

    private fun isWallpaperActive(): Boolean {
        val wm = WallpaperManager.getInstance(applicationContext)
        // getWallpaperInfo is null when the current wallpaper is not a live one, so that case
        // counts as inactive.
        val info = wm?.wallpaperInfo ?: return false
        return (applicationContext != null &&
                NameMatcher.matches(TransparentWallpaperService2::class.java.name, info.serviceName, true) &&
                NameMatcher.matches(applicationContext.packageName, info.packageName, true))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted. Success is shown only if a fresh query finds this app's
        // service active, so a cancelled picker shows nothing.
        if (requestCode == 100 && isWallpaperActive()) {
            WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.TRANSPARENT_WALLPAPER, sourcePageTag = pageTag)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageSource) {
        // Only events whose source page is the transparent page count, and the points dialog
        // appears only when the feature flag is on and the user lacks the basic VIP tier.
        if (event.fromPageDes == PageTag.TRANSPARENT.des) {
            if (IntegralDialogHelper.isFeatureEnabled() && !AppConfigHelper.isBasicVip()) {
                IntegralDialogHelper.showMoveIntegralDialog(this)
            }
        }
    }

    companion object {
        /**
         * 启动 TransparentActivity 的通用方法。
         * @param context 调用方上下文
         * @param pageTag 自定义页面标记，默认 PageTag.UNKNOWN
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }
}
