/*
 * Handles taps on the wallpaper's operation notification by reading an integer type extra and
 * matching it against the PendingIntentEnum ids. The sound action reads a boolean extra that sets
 * voice on or off, hides or shows the app panel, and starts or stops VideoWallpaperService. The
 * other actions log, mostly report an analytics event through reportEvent, and then call into
 * AppPanelManager.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsTracker
import unnamed.AppPanelManager
import unnamed.TextCodec

/**
 * 说明　: 操作栏广播接收器
 */
class OperateNotificationBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // -1 is the fallback when the extra is absent; the when has no else branch, so a value
        // that matches no enum id is ignored.
        val pendingIntentType = intent.getIntExtra(TextCodec.decode(""), -1)
        when {
            pendingIntentType == PendingIntentEnum.Sound.id -> {
                handleSound(context, intent)
            }

            pendingIntentType == PendingIntentEnum.SwitchPreview.id -> {
                handleSwitchPreview()
            }

            pendingIntentType == PendingIntentEnum.TimeSwitchPreview.id -> {
                handleTimeSwitchPreview()
            }

            pendingIntentType == PendingIntentEnum.LayoutBackground.id -> {
                handleLayoutBackground()
            }
        }
    }

    private fun handleSound(context: Context, intent: Intent) {
        Tag.log(TextCodec.decode(""))
        reportEvent(TextCodec.decode(""))

        // A missing flag defaults to false, so the intent is treated as turning sound off: the
        // service is stopped and the panel shown.
        val isSoundOn = intent.getBooleanExtra(TextCodec.decode(""), false)
        // The two branches mirror each other, so the voice flag, the panel visibility and the
        // service state always change together.
        if (isSoundOn) {//打开声音
            WallPaperModuleHelper.setVoiceEnabled(true)
            AppPanelManager.setPanelVisible(false)
            VideoWallpaperService.start(context)
        } else {//关闭声音
            WallPaperModuleHelper.setVoiceEnabled(false)
            AppPanelManager.setPanelVisible(true)
            VideoWallpaperService.stop(context)
        }
    }

    private fun handleSwitchPreview() {
        Tag.log(TextCodec.decode(""))
        reportEvent(TextCodec.decode(""))
        AppPanelManager.showPanelThrottled()
    }

    /**
     * Unlike the other handlers, this one sends no analytics event before toggling the panel.
     */
    private fun handleTimeSwitchPreview() {
        Tag.log(TextCodec.decode(""))
        AppPanelManager.togglePanel()
    }

    private fun handleLayoutBackground() {
        Tag.log(TextCodec.decode(""))
        reportEvent(TextCodec.decode(""))
        AppPanelManager.restartApp()
    }

    /**
     * Each handler passes its own label as content while the other fields are fixed, so the events
     * differ only in content.
     */
    private fun reportEvent(reportEvent: String) {
        val clickTrackEventParams = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            action = TextCodec.decode(""),
            content = reportEvent
        )
        AnalyticsTracker.track2(TextCodec.decode(""), clickTrackEventParams)
    }
}
