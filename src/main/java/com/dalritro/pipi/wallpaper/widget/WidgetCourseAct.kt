/*
 * Shows a titled screen whose WebView loads a course page. initView sets the title and configures
 * the WebView, and exposes a JsAppIdBridge to page scripts under jsInterfaceName. initData then
 * loads the page. AppManager.isFloatViewEnabled() both switches WebView remote debugging and
 * chooses between the remote and the local base URL.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.AppManager
import unnamed.JsAppIdBridge
import unnamed.TextCodec

class WidgetCourseAct : BaseActivity() {
    var jsInterfaceName = TextCodec.decode("")
    var baseUrl:String = TextCodec.decode("")
    var localBaseUrl:String = TextCodec.decode("")
    var pagePath = TextCodec.decode("")

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        findViewById<WebView>(R.id.mWebView).run {
            webChromeClient = WebChromeClient() //WebChromeClient是辅助WebView处理Javascript的对话框,网站图标,网站Title,加载进度等
            // The same flag also picks the remote base URL in initData, so debugging is enabled
            // only when the remote page is loaded.
            WebView.setWebContentsDebuggingEnabled(AppManager.isFloatViewEnabled())
            settings.run {
                javaScriptEnabled = true//设置支持js
                javaScriptCanOpenWindowsAutomatically = true//让JavaScript可以自动打开windows
                setAppCacheEnabled(true)//设置缓存
                domStorageEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true // 缩放至屏幕的大小
                setSupportZoom(true)//支持缩放，默认为true。是下面那个的前提
                builtInZoomControls = true//设置内置的缩放控件。若为false，则该WebView不可缩放
                displayZoomControls = false//隐藏原生的缩放控件
                loadsImagesAutomatically = true
                cacheMode = WebSettings.LOAD_DEFAULT
                setSupportMultipleWindows(false)
            }
            // Injected objects appear only in pages loaded after this call, so it must run before
            // the loadUrl in initData.
            addJavascriptInterface(JsAppIdBridge(), jsInterfaceName)
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_widget_course

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = TextCodec.decode("")
        initWebView()
    }

    override fun initData() {
        super.initData()
        // When the flag is true the page is baseUrl plus pagePath, otherwise localBaseUrl plus
        // pagePath. Because these fields are vars, changes take effect only if made before
        // initData.
        val url = if(AppManager.isFloatViewEnabled())baseUrl+pagePath else localBaseUrl+pagePath
        findViewById<WebView>(R.id.mWebView).loadUrl(url)
    }

    override fun initObservers() {
        super.initObservers()
    }
}
