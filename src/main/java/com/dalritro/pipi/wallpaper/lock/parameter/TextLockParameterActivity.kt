package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** The text lock's settings (switches, apps, permissions, unlock and exempt-disturb time) in a page of their own. */
class TextLockParameterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TextLockParameterActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_text_lock_parameter

    override fun initView() {
        super.initView()
        findViewById<TextLockParameterView>(R.id.textLockParameterView).setCloseEvent { finish() }
    }

    override fun onResume() {
        super.onResume()
        // permissions may have been granted in the system settings meanwhile
        findViewById<TextLockParameterView>(R.id.textLockParameterView).refreshPermissionHints()
    }
}
