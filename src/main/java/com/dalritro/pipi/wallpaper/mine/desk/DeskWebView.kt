/*
 * Hosts a WebView inflated from a layout and wires it to the rest of the app. setListener has to
 * run before the page does anything: it applies the settings, installs the page client and a
 * chrome client for popups and alerts, exposes a JsBridge2 carrying the callback, arms the retry
 * tap on the no-network layer and loads homeUrl. handleBackPress lets the host walk back through
 * web history. All child lookups go through a per-instance id-to-view map that clearViewCache
 * empties.
 */
package com.dalritro.pipi.wallpaper.mine.desk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.AppManager
import unnamed.JsBridge2
import unnamed.TextCodec
import unnamed.WebPageClient
import unnamed.WebViewCallback

class DeskWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Chosen once, when the view is built, from AppManager.isFloatViewEnabled(). Changing that
     * flag later does not affect an existing instance.
     */
    private val homeUrl =
        if(AppManager.isFloatViewEnabled()) {
            TextCodec.decode("")
        }else{
            TextCodec.decode("")
        }
    private var listener: WebViewCallback? = null
    init {
        // Inflation runs in init so the WebView and the no-network layer exist before any
        // findCachedViewById call.
        inflateLayout()
    }
    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with a null parent, so layout attributes on its XML root are
        // dropped. addView then gives it FrameLayout's default params.
        val view = inflater.inflate(R.layout.layout_wallpaper_web_view, null)
        addView(view)
    }

    private fun closeActivity() {
        ((context ?: throw NullPointerException(TextCodec.decode(""))) as Activity).finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.loadsImagesAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // Together with javaScriptCanOpenWindowsAutomatically, this sends window.open calls to
        // onCreateWindow below instead of loading them in the current page.
        settings.setSupportMultipleWindows(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setListener(callback: WebViewCallback?) {
        listener = callback
        (findCachedViewById(R.id.seahorseWebview) as WebView).settings.let {
            configureSettings(it)
        }
        (findCachedViewById(R.id.seahorseWebview) as WebView).webViewClient = WebPageClient()
        (findCachedViewById(R.id.seahorseWebview) as WebView).webChromeClient = object: WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // The child reuses this same chrome client, so windows opened from a popup go
                // through this method too.
                val childView = WebView(context).also {
                    configureSettings(it.settings)
                    it.webChromeClient = this
                }
                ((resultMsg!!.obj ?: throw NullPointerException(TextCodec.decode(""))) as WebView.WebViewTransport).webView = childView
                // Sending the message hands the transport back to WebView, which binds the new
                // window to childView. Returning true reports that a window was supplied.
                resultMsg.sendToTarget()

                return true
            }
            // 拦截 window.alert
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // The dialog has no buttons and is closed by cancelling. It is built on the
                // WebView's context.
                AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                // 必须调用 result.confirm()，否则 alert 会阻塞 JS 执行
                result!!.confirm()
                return true
            }
        }

        // The bridge holds the same callback as this view, so page scripts calling the bridge
        // reach the host's WebViewCallback.
        val bridge = JsBridge2().apply { listener = callback }
        (findCachedViewById(R.id.seahorseWebview) as WebView).addJavascriptInterface(
            bridge,
            TextCodec.decode("")
        )
        (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout
        ).setOnClickListener {
            (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout
            ).visibility = GONE
            (findCachedViewById(R.id.seahorseWebview) as WebView).loadUrl(homeUrl)
        }
        (findCachedViewById(R.id.seahorseWebview) as WebView).loadUrl(homeUrl)
    }

    /**
     * Returns true only when web history absorbed the back press. On false the host should handle
     * back itself.
     */
    fun handleBackPress(): Boolean {
        val webView = findCachedViewById(R.id.seahorseWebview) as WebView
        // The no-network layer is hidden before going back so the earlier page is not covered.
        return if (webView.canGoBack()) {
            (findCachedViewById(R.id.clNoNetRoot) as ConstraintLayout
            ).visibility = GONE
            webView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * Only successful lookups are stored. An id with no matching view is searched for again on
     * every call.
     */
    private var viewCache = mutableMapOf<Int, View>()

    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { view ->
            viewCache[id] = view
        }
    }

    /**
     * Call this whenever child views are replaced, or the map keeps returning the old instances.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

}
