/*
 * Calls WidgetPinner.refreshOnUiThread once per second with a rising tick counter, for as long as
 * the service lives. onCreate starts the foreground helper and then the timer. onDestroy drops the
 * foreground state and cancels the timer. Binding returns an empty WidgetBinder.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.TextCodec
import unnamed.WidgetPinner

/**
 * 每秒刷新桌面小部件的服务
 */
class WidgetService : Service() {
    class WidgetBinder : Binder()

    var binder: WidgetBinder? = null

    /**
     * Created on the first startTimer call. Once onDestroy cancels it, it cannot be scheduled
     * again.
     */
    private val timer by lazy { Timer() }

    /**
     * Only the timer thread writes this, increasing it after each refresh. The first refresh sees
     * 0, the second sees 1, and so on.
     */
    var tickCount = 0

    private fun startTimer() {
        // The first run starts with no delay, and later runs are spaced 1000 ms apart.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
                WidgetPinner.refreshOnUiThread(tickCount)
                tickCount++
            }
        }, 0, 1000)
    }

    private fun startForegroundService() {
        MyForegroundService.startService(this)
    }

    /**
     * Each bind replaces the stored binder with a new instance.
     */
    override fun onBind(intent: Intent?): IBinder? {
        binder = WidgetBinder()
        return binder
    }

    override fun onCreate() {
        Tag.log(
            TextCodec.decode(""),
            TextCodec.decode("")
        )
        super.onCreate()
        startForegroundService()
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        timer.cancel()
        Tag.log(
            TextCodec.decode(""),
            TextCodec.decode("")
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.log(
            TextCodec.decode(""),
            TextCodec.decode("")
        )
        return super.onStartCommand(intent, flags, startId)
    }
}
