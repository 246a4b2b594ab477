/*
 * Requests the VIP product list from PayManager whenever any message reaches this handler.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message

class PostLoginHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(message: Message) {
        PayManager.requestVipProducts()
    }
}
