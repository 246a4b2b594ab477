package com.dalritro.pipi.wallpaper.theme

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

/**
 * The launcher entry without icon that the theme's pinned shortcuts are attached to (a shortcut must name a main
 * activity of the app); opened by itself it shows nothing and closes.
 */
class NullIcon4ThemeAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        finish()
    }
}
