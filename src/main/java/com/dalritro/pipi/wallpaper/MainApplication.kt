package com.dalritro.pipi.wallpaper

import android.app.Application
import android.os.Build
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.drake.net.NetConfig
import com.liulishuo.filedownloader.FileDownloader
import unnamed.ActivityLifecycleTracker2
import unnamed.AppManager
import unnamed.CacheKeyGenerator
import unnamed.ChannelUtils
import unnamed.DecorateManager
import unnamed.EssentialInfo
import unnamed.EventReporter
import unnamed.FileSizeClassifier
import unnamed.JsonResponseConverter
import unnamed.PetManager
import unnamed.StartupManager

/**
 * The app's Application: keeps the process-wide instance that widgets, services and helpers read,
 * hands the essentials to AppManager, sets up the SDK preferences, the router, the downloader, the Net requests and the
 * activity tracker,
 * and brings back the overlay features (charge animation, pets, text lock, decorate, desktop island) that are on.
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        AppManager.init(this, object : EssentialInfo {
            override fun getBrand(): String = Build.BRAND
            override fun getChannel(): String = ChannelUtils.getChannelFromApk(this@MainApplication)
            override fun getName(): String = getString(R.string.app_name)
            override fun getInfoValue(): String = packageName
            override fun getNetMode(): Int = 1
        })
        StartupManager.setupPrefs()
        unnamed.NetConfig.interceptor = unnamed.HeaderInterceptor()
        ARouter.init(this)
        FileDownloader.setupOnApplicationOnCreate(this)
            .idGenerator(CacheKeyGenerator())
            .connectionCountAdapter(FileSizeClassifier())
            .commit()
        NetConfig.initialize(EventReporter().getBaseUrl(), this, JsonResponseConverter())
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker2)
        MyAppWidgetHelper.init(this)
        // the overlay features the user left on come back with the app
        ChargeManager.attach(this)
        PetManager.init(this)
        TextLockManager.restoreService(this)
        DecorateManager.startDecorateIfEnabled(this)
        DesktopIslandManager.attachApplication(this)
    }

    companion object {
        lateinit var instance: MainApplication
    }
}
