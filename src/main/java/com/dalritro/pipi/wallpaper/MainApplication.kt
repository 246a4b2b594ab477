package com.dalritro.pipi.wallpaper

import android.app.Application
import android.os.Build
import com.blankj.utilcode.util.Utils
import unnamed.ActivityLifecycleTracker2
import unnamed.AppManager
import unnamed.EssentialInfo
import unnamed.StartupManager
import unnamed.TextCodec

/**
 * The app's Application: keeps the process-wide instance that widgets, services and helpers read,
 * hands the essentials to AppManager, sets up the SDK preferences and the activity tracker.
 */
class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        AppManager.init(this, object : EssentialInfo {
            override fun getBrand(): String = Build.BRAND
            override fun getChannel(): String = TextCodec.decode("")
            override fun getName(): String = getString(R.string.app_name)
            override fun getInfoValue(): String = TextCodec.decode("")
            override fun getNetMode(): Int = 1
        })
        StartupManager.setupPrefs()
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker2)
    }

    companion object {
        lateinit var instance: MainApplication
    }
}
