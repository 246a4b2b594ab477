/*
 * Receives JPush callbacks. Custom messages are handed to PushMessageHandler and the registration
 * ID is uploaded through PushManager. Command results, notification arrivals, notification
 * openings and multi-action clicks are only logged.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.PushManager
import unnamed.PushMessageHandler
import unnamed.TextCodec

class WallpaperJPushReceiver : JPushMessageReceiver() {

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        // With a null cmdMessage, the safe call makes the concatenation log the text "null".
        Tag.log(TextCodec.decode("") + cmdMessage?.cmd)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // A null context or message ends the call before logging, so the handler is reached only
        // when both are present.
        if(context == null) return
        if(customMessage == null) return
        Tag.log(TextCodec.decode("") + customMessage)
        PushMessageHandler.handleCustomMessage(context, customMessage)
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.log(TextCodec.decode(""))
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Tag.log(TextCodec.decode(""))
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Tag.log(TextCodec.decode(""))
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.log(TextCodec.decode("") + registrationId)
        // The !! operator asserts that the ID is non-null; a null registrationId throws
        // NullPointerException here before any upload.
        PushManager.uploadStatus(registrationId!!)
    }

}
