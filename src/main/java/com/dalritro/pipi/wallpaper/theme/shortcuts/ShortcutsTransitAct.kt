/*
 * Acts as a relay with no visible screen. Each intent it receives, whether at creation or through
 * onNewIntent, is posted to the decor view's queue. There, a package name and a class name are
 * read from extras and launched as a new task. Nothing starts if either extra is missing, or if
 * the named activity does not exist, is not exported or requires a permission.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.TextCodec

/**
 * 快捷操作中转activity
 * 无界面 展示为空activity 用于接收调用指定应用的快捷启动指令
 */
class ShortcutsTransitAct : Activity() {
    private fun startTransitActivity(intent: Intent?, act: Activity) {
        Tag.DEFAULT.log(TextCodec.decode(""))
        val transitPack =
            intent?.getStringExtra(TextCodec.decode(""))
        val transitClz =
            intent?.getStringExtra(TextCodec.decode(""))
        if (transitPack == null || transitClz == null) {
            return
        }
        if (!isPubliclyLaunchable(act, ComponentName(transitPack, transitClz))) {
            return
        }
        val newIntent: Intent = Intent(TextCodec.decode(""))
        newIntent.addCategory(TextCodec.decode(""))
        newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        newIntent.component = ComponentName(transitPack, transitClz)
        Tag.DEFAULT.log(TextCodec.decode(""))
        act.startActivity(newIntent)
        // Passing 0 for both animations suppresses the transition, so the relay itself never
        // appears to the user.
        act.overridePendingTransition(0, 0)
        Tag.DEFAULT.log(TextCodec.decode(""))
    }

    private fun isPubliclyLaunchable(act: Activity, component: ComponentName): Boolean {
        val info: ActivityInfo = try {
            act.packageManager.getActivityInfo(component, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // A null permission means callers need no grant to start it; a lookup failure or a
        // non-exported activity also gives false.
        return info.exported && info.permission == null
    }

    private fun handleIntent(intent: Intent?) {
        val act = this
        // Posting defers the launch until the view's message queue runs, after the current
        // lifecycle callback has returned.
        window.decorView.post {
            startTransitActivity(intent, act)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

}
