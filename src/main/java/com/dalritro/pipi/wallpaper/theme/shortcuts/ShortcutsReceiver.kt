/*
 * Responds to any broadcast by logging and then asking ShortcutsManager to pin its next shortcut;
 * when tryPinNext returns false, a short toast is shown instead.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.TextCodec

class ShortcutsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.DEFAULT.log(TextCodec.decode(""))
        if (!ShortcutsManager.tryPinNext()) {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }
}
