/*
 * Shows a title from a decoded string and adds a LandingWallpaperFragment into the landing
 * container when the view is set up.
 */
package com.dalritro.pipi.wallpaper.landing

import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.TextCodec

class LandingActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_landing
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = TextCodec.decode("")
        supportFragmentManager.beginTransaction().add(R.id.landingContainer, LandingWallpaperFragment()).commit()
    }
}
