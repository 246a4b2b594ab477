/*
 * The page URL travels as an intent extra. It defaults to the reporter's base URL plus
 * "/web/index.html", and a missing extra loads an empty string.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.EventReporter

/** The in-app web page: a WallpaperWebView on the whole screen, going back in its history first. */
class WebViewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        fun start(context: Context, url: String = EventReporter().getBaseUrl() + "/web/index.html") {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url)
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity
            // throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initView() {
        findViewById<WallpaperWebView>(R.id.wallpaperWebView).setUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onBackPressed() {
        // Back steps through the web view's history, and the screen closes only when there is
        // nothing to go back to.
        if (!findViewById<WallpaperWebView>(R.id.wallpaperWebView).goBackIfPossible()) super.onBackPressed()
    }
}
