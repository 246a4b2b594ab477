/*
 * Acts as an invisible hop between a widget tap and the widget detail screen. createIntent packs
 * the widget config id and an action code into a new-task intent, and onCreate and onNewIntent
 * both pass the incoming intent to handleIntent, which defers its work by posting to the window.
 * If MainActivity reports ready, any open WidgetDetailAct is closed and a fresh one is opened with
 * those values; otherwise the task is cleared and restarted at MyLauncherActivity. In both
 * branches this activity then finishes itself without a transition animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

class WidgetTransitAct : Activity() {
    companion object {
        fun createIntent(
            context: Context, action: Int, config: WidgetConfigEntity
        ): Intent {
            val intent = Intent(context, WidgetTransitAct::class.java)
            intent.putExtra(TextCodec.decode(""), config.id)
            intent.putExtra(TextCodec.decode(""), action)
            // NEW_TASK is needed because the caller may not be an activity, such as a widget's
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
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

    // Opens the widget detail page when the main screen is ready, otherwise restarts from the launcher
    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        window.decorView.post {
            if (MainActivity.isAdReady) {
                // Missing extras default to -1, which is passed on unchanged to the detail page.
                val id = intent.getIntExtra(TextCodec.decode(""), -1)
                val pos = intent.getIntExtra(TextCodec.decode(""), -1)
                val intent = Intent(this@WidgetTransitAct, WidgetDetailAct::class.java)
                intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
                intent.putExtra(TextCodec.decode(""), id)
                intent.putExtra(TextCodec.decode(""), pos)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Closing any existing detail screens first, without their exit animation, leaves
                // only the new one open.
                ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
            }else {
                startActivity(Intent(this@WidgetTransitAct, MyLauncherActivity::class.java).apply {
                    // CLEAR_TASK with NEW_TASK clears the current task, so the launcher becomes
                    // its root and this transit screen and everything under it are dropped.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
                overridePendingTransition(0, 0)
                finish()
            }

        }
    }
}
