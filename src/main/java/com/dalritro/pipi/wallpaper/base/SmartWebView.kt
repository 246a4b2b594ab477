/*
 * Wraps a WebView, inflated from a layout, in a view that enables JavaScript, zoom and multiple
 * windows and lets the back key move through the page history. The init block fixes the order:
 * inflation must come first, because configuration and every public method go through the nullable
 * webView. If the layout lacks that view, webView stays null, every call does nothing and
 * canGoBack returns false. Both key-listener paths lead to handleBackKey.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import unnamed.AppManager

class SmartWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    var webView: WebView? = null

    private fun createWebViewClient(): WebViewClient = WebViewClient()
    private fun createWebChromeClient(): WebChromeClient = WebChromeClient()

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_smart_web_view, this)
        webView = findViewById(R.id.wb)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        webView?.let {
            it.webViewClient = createWebViewClient()
            it.webChromeClient = createWebChromeClient()
            val settings = it.settings
            applySettings(settings)
            // This switch applies to the whole process, so it affects every WebView in the app,
            // not only this one.
            WebView.setWebContentsDebuggingEnabled(AppManager.isFloatViewEnabled())
        }
    }

    private fun applySettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Together with loadWithOverviewMode, pages get a wide viewport and open zoomed out to fit
        // the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        // Pinch zoom stays available, while displayZoomControls keeps the on-screen zoom buttons
        // hidden.
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setSupportMultipleWindows(true)
    }


    init {
        inflateLayout()
        configureWebView()
        bindKeyListener()
    }

    private fun bindKeyListener() {
        // From API 28 the unhandled-key callback is used; older versions fall back to a plain
        // OnKeyListener on this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            this.setOnKeyListener(this)
        }
    }
    private fun handleBackKey(keyEvent: KeyEvent?): Boolean {
        // Consumes only the back key's down event, and only when there is history; otherwise it
        // returns false and leaves the key to the host, for example to close the activity.
        if (keyEvent?.keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN && canGoBack()) {
            goBack()
            return true
        }
        return false
    }

    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?) = handleBackKey(event)

    override fun onUnhandledKeyEvent(view: View, keyEvent: KeyEvent) = handleBackKey(keyEvent)

    fun goBack() {
        webView?.goBack()
    }

    fun canGoBack(): Boolean = webView?.canGoBack() ?: false

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(`object`: Any, name: String) {
        webView?.addJavascriptInterface(`object`, name)
    }

}
