/*
 * Wraps a WebView in a RelativeLayout and sets it up for transparent, JavaScript-enabled pages
 * that accept cookies, including third-party ones. The constructor inflates the layout, then
 * configures the inner mWebView, then installs a back-key handler that steps back through page
 * history before the host sees Back. Callers load pages with loadUrl and expose objects to page
 * scripts with addJsInterface.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AppManager
import unnamed.TextCodec

class KuYinWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): RelativeLayout(context, attrs) , View.OnKeyListener, ViewCompat.OnUnhandledKeyEventListenerCompat {

    init {
        // Must run before initWebView, since mWebView only exists once the layout has been
        // inflated into this view.
        inflateLayout()
        initWebView()
        initKeyListener()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun initKeyListener() {
        // From Android 9 Back is caught as an unhandled key event; older versions use a plain
        // OnKeyListener on this layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else this.setOnKeyListener(this)
    }

    private fun initWebView() {
        mWebView.setBackgroundColor(0)
        // Both the color and the background drawable's alpha are zeroed, so whatever lies behind
        // the view shows through.
        mWebView.background.alpha = 0
        mWebView.webViewClient = createWebViewClient()
        mWebView.webChromeClient = createChromeClient()
        mWebView.setInitialScale(100)
        val webSettings = mWebView.settings
        configureSettings(webSettings)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(mWebView, true)
        mWebView.requestFocus()
        // This switch is process-wide, so it affects every WebView in the app.
        WebView.setWebContentsDebuggingEnabled(AppManager.isFloatViewEnabled())
    }

    private fun configureSettings(webSettings: WebSettings) {
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
    }

    private fun inflateLayout() {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_kuyin_web_view, this)
    }

    private fun createWebViewClient(): WebViewClient? {
        return WebViewClient()
    }

    /**
     * For 安卓9.0以下
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    /**
     * For 安卓9.0及以上
     */
    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    private fun handleBackKey(event: KeyEvent?): Boolean {
        // Consumes only the key-down of Back, and only while there is page history; otherwise it
        // returns false so the host handles Back.
        if (null != event && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN && canGoBack()) {
            goBack()
            return true
        }
        return false
    }


    fun goBack() {
       if (mWebView !=null)
           mWebView.goBack()
    }

    fun canGoBack():Boolean {
       if (mWebView !=null)
           return mWebView.canGoBack()
        return false
    }

    fun loadUrl(url: String) {
        val extraHeaders: MutableMap<String, String> = HashMap()
        // Sends one extra header with the request, whose value is the URL being loaded.
        extraHeaders.put(TextCodec.decode(""), url)
        if (mWebView !=null)
            mWebView.loadUrl(url, extraHeaders)
    }

    @SuppressLint("JavascriptInterface")
    fun <T : Any> addJsInterface(@NonNull jsInterface: T, @NonNull s: String) {
        mWebView.addJavascriptInterface(jsInterface, s)
    }
}
