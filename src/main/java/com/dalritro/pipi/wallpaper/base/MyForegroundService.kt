/*
 * Foreground service that, when created, marks itself running, posts a notification on its own
 * channel and starts a Timer that logs every 10 seconds. running lives in the companion, so every
 * caller shares one flag. onCreate sets it true, and setRunning is the only other writer. The
 * companion's startService returns early while the flag is set. Otherwise it uses
 * startForegroundService on Android 8.0 and above, and startService below that. Binding returns a
 * LocalBinder that has no members.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.Timer
import java.util.TimerTask

import unnamed.StringDecoder

/**
 * 前台Service
 */
class MyForegroundService : Service() {

    /**
     * 计时器
     */
    private val timer: Timer by lazy {
        // Created on first use in startTimer. A Timer made this way runs its task on its own
        // non-daemon thread.
        Timer()
    }

    /**
     * 启动前台Service，并立即启动轮询Timer
     */
    override fun onCreate() {
        Tag.log(StringDecoder.decode(""))
        super.onCreate()
        // Set before the notification is posted, so further startService calls return early from
        // now on.
        running = true
        // A service started with startForegroundService must call startForeground soon after it
        // starts, which is why this runs inside onCreate.
        startForegroundNotification()
        startTimer()
    }

    /**
     * 轮询任务
     */
    private fun startTimer() {
        // A delay of 0 and a period of 10*1000 ms: the first log happens at once, then every 10
        // seconds.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.log(StringDecoder.decode(""))
            }
        },0,10*1000)
    }

    /**
     * Service启动后立即进入前台
     */
    private fun startForegroundNotification() {
        Tag.log(StringDecoder.decode(""))
        val notification: Notification
        val manager = getSystemService(StringDecoder.decode("")) as NotificationManager
        val builder: Notification.Builder =
            Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(StringDecoder.decode(""))
                .setSmallIcon(R.mipmap.icon)
        // Notification channels exist only from API 26. Below that, the builder is used without a
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    resources
                        .getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
            builder.setChannelId(channelId)
        }

        notification = builder.build()
        // startForeground rejects an id of 0. Any nonzero id ties this notification to the
        // service.
        startForeground(11003, notification)
    }


    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    class LocalBinder : Binder()

    /**
     * Appending the current time gives each service instance its own channel id. The initializer
     * runs during construction, before onCreate reads it.
     */
    private var channelId = StringDecoder.decode("") + System.currentTimeMillis()

    /**
     * Service启动控制
     */
    companion object ServiceController {
        /**
         * 运行中标记
         */
        private var running: Boolean = false

        /**
         * 运行状态获取
         */
        fun isRunning() :Boolean = running

        /**
         * 运行状态修改
         */
        fun setRunning(runningParam: Boolean) {
            running = runningParam
        }

        /**
         * 通过Context启动前台Service
         */
        fun startService(context: Context) {
            // Guards against starting again while the shared flag is still true, whatever set it.
            if (isRunning()) {
                return
            }
            val intent = Intent(context, MyForegroundService::class.java)
            // 判断系统版本是否大于Android8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8.0, startForegroundService is the required way to start this
                // service while the app is in the background.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

    }

}
