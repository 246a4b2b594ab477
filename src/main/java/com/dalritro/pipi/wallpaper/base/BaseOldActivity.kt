package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the older, layout-id pages: sets the layout, then initView() and initData().
 * isFlagEnabled(): whether the page is locked to portrait.
 */
abstract class BaseOldActivity : AppCompatActivity() {

    abstract fun getLayout(): Int

    open fun isFlagEnabled(): Boolean = true

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFlagEnabled()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(getLayout())
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}
}
