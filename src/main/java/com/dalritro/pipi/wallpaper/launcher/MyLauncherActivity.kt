/*
 * Launch screen that starts a progress-bar animation, then asks AppSdkFacade.showPayDialog for a
 * status code through a LaunchStatusCallback and routes on it. Code 200 logs an analytics event,
 * raises the stored launch count and hands over to LauncherPresenter.startInit; 500 opens the
 * guest-mode wallpaper list and closes this screen. Any other code does nothing, so the screen
 * stays up. The back key is ignored when the starting intent carries a true isAirpodsBluetooth
 * flag.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppSdkFacade
import unnamed.StringDecoder

class MyLauncherActivity : BaseOldActivity() {

    /**是否为蓝牙连接弹出*/
    private val isAirpodsBluetooth: Boolean by lazy { intent.getBooleanExtra(StringDecoder.decode(""), false) }
    /**
     * Created on first use, which happens only on the 200 path in loadWallpaperList.
     */
    private val launcherPresenter: LauncherPresenter by lazy { LauncherPresenter(this) }

    override fun getLayout(): Int {
        return R.layout.activity_launcher
    }

    override fun isFlagEnabled(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        findViewById<LaunchProgressBar>(R.id.progressLaunch).startProgressAnimation()
    }

    override fun initData() {
        // The callback gets the status code, and only 200 and 500 have a branch.
        requestLaunchStatus { statusCode ->
            when (statusCode) {
                200 -> loadWallpaperList()
                500 -> openGuestWallpaperList()
            }
        }
    }

    private fun openGuestWallpaperList() {
        startActivity(Intent(this, GuestModeWallpaperListAct::class.java))
        // Finishing removes the launcher from the back stack, so back from the guest list does not
        // return here.
        finish()
    }

    private fun requestLaunchStatus(function: (Int) -> Unit) {
        AppSdkFacade.showPayDialog(this, LaunchStatusCallback(function))
    }

    fun loadWallpaperList() {
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
        // This runs only on the 200 path, so guest-mode launches are not counted.
        AppConfigHelper.incrementLaunchCount()
        launcherPresenter.startInit()
    }

    override fun onBackPressed() {
        // 如果为airpods的蓝牙回来不需要back
        if (isAirpodsBluetooth) return
        super.onBackPressed()
    }

    companion object {
        @JvmField
        val EMPTY_TEXT_A = StringDecoder.decode("")

        @JvmField
        val EMPTY_TEXT_B = StringDecoder.decode("")
    }
}
