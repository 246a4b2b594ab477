/*
 * Shows the same unlock layout as an ordinary view rather than a window overlay. The layout is
 * inflated into this RelativeLayout, and a posted setup step then switches the lock to UNLOCK mode
 * and sets a click handler. A click on the view itself only writes a log line.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.TextCodec

/**
 * 口令锁解锁视图
 */
class UnLockView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // Marked clickable, the view consumes touches that reach it.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)
        // Setup is posted, so it runs after construction, once the view's message queue reaches
        // it.
        post {
            setup(this)
        }
    }


    /** 设置初始化数据  */
    private fun setup(view: UnLockView) {
        view.onInit()
        view.initLockView()
        view.setClickHandler()
    }

    private fun onInit() {

    }

    private fun initLockView() {
        val view = findViewById<TextLockerView>(R.id.textLockView)
        view.setMode(LockViewMode.UNLOCK)

    }

    private fun setClickHandler() {
        setOnClickListener { view -> onForgetPwdClick(view) }
    }

    /** 点击整个视图时只打印日志 */
    private fun onForgetPwdClick(view: View?) {
        Tag.log(TextCodec.decode(""))
    }
}
