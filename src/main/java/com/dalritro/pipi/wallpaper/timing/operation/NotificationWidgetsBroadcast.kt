/*
 * Receives notification-bar broadcasts, reads an integer operation type from the intent and
 * forwards each of four known types to its WallpaperOperationScheduler request, logging first.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.TextCodec
import unnamed.WallpaperOperationScheduler

/**
 *  desc   : 通知栏事件-响应
 */
class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // An intent without this extra yields -1, which reaches a branch only if some
        // OperationType id equals it.
        val type = intent.getIntExtra(TextCodec.decode(""), -1)

        // Types matching none of the four ids are ignored silently; each branch only logs and
        // delegates, never using the context.
        when (type) {
            OperationType.brandNewWallpapers.id -> {
                Tag.log(TextCodec.decode(""))
                WallpaperOperationScheduler.requestBrandNewWallpapers()
            }
            OperationType.dailyRecommendation.id -> {
                Tag.log(TextCodec.decode(""))
                WallpaperOperationScheduler.requestDailyRecommendation()
            }
            OperationType.timeWidgets.id -> {
                Tag.log(TextCodec.decode(""))
                WallpaperOperationScheduler.requestTimeWidgets()
            }
            OperationType.iconTimeWidgets.id -> {
                Tag.log(TextCodec.decode(""))
                WallpaperOperationScheduler.requestIconTimeWidgets()
            }
        }
    }
}
