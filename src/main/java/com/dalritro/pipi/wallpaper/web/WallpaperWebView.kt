/*
 * Hosts a WebView and a "no network" overlay, inflated together from one layout, and loads the
 * page passed to setUrl. Every constructor runs initView, which inflates the layout and then wires
 * the page client, download listener and overlay click handler; views are found once and then
 * served from viewCache. The error callbacks only set the shared loadError flag, and
 * onPageFinished reads and clears it to show the overlay. Tapping the overlay hides it and reloads
 * the stored url. Downloads and links with one scheme are passed to other apps by intent, and
 * certificate errors are put to the user in a dialog.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.TextCodec

class WallpaperWebView : FrameLayout {
    companion object {
        private fun setLoadError(view: WallpaperWebView, b: Boolean) {
            view.loadError = b
        }
        /**
         * Hides the overlay before reloading the url last given to setUrl, so a failed retry can
         * bring it back through onPageFinished.
         */
        private fun retryLoad(view: WallpaperWebView, it: View) {
            (view.findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (view.findCachedView(R.id.seahorseWebview) as WebView).loadUrl(view.url)
        }
        private fun hasLoadError(view: WallpaperWebView): Boolean {
            return view.loadError
        }

        private fun onDownload(
            view: WallpaperWebView,
            url: String,
            userAgent: String?,
            contentDisposition: String?,
            mimeType: String?,
            contentLength: Long
        ) {
            // Logs the URL, then sends it as intent data so another app can handle the download;
            // the other parameters play no part.
            Tag.log(TextCodec.decode("") + url)
            val uri = Uri.parse(url)
            val intent = Intent(TextCodec.decode(""), uri)
            // A View's context need not be an Activity, and starting an activity from a
            // non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            view.context.startActivity(intent)
        }
    }
    /**
     * Last URL passed to setUrl, kept so the overlay's retry can reload it.
     */
    private var url = TextCodec.decode("")
    /**
     * Set by the main-frame error callbacks during a load, then read and reset in onPageFinished
     * once that load ends.
     */
    private var loadError = false
    /**
     * getOrPut treats a stored null as absent, so an id that findViewById cannot resolve is looked
     * up again on every call rather than cached.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int,
                defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Needs the layout to be added first, which initView does before calling this.
     */
    private fun initWebView() {
        (findCachedView(R.id.seahorseWebview) as WebView).apply {
            val webView = this
            webView.settings.javaScriptEnabled = true
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            // http https 混合内容问题
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

            webView.settings.loadWithOverviewMode = true
            //打开本地缓存提供JS调用,至关重要
            webView.settings.domStorageEnabled = true
            webView.settings.blockNetworkImage = false
            webView.settings.useWideViewPort = true
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {

                    Tag.log(TextCodec.decode("") + request?.url)

                    val scheme = request?.url?.scheme
                    if (scheme == TextCodec.decode("")) {

                        val intent = Intent(TextCodec.decode(""), request?.url)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        this@WallpaperWebView.context.startActivity(intent)
                        // Returning true stops the WebView from loading this URL itself.
                        return true
                    }
                    // The default returns false, so the WebView loads every other URL in place.
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageFinished(view: WebView?, url: String) {
                    super.onPageFinished(view, url)
                    // Error callbacks fire before onPageFinished for the same load, so the flag is
                    // already set here. Clearing it keeps the next successful load from showing
                    // the overlay.
                    if (hasLoadError(this@WallpaperWebView)) {
                        setLoadError(this@WallpaperWebView, false)
                        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = VISIBLE
                    }
                }

                // This overload is only called on API 23 and up; older devices get the
                // four-argument one below.
                @RequiresApi(api = Build.VERSION_CODES.M)
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Failures of sub-resources such as images or scripts leave the page usable,
                    // so they do not mark the load as failed.
                    if (!request.isForMainFrame) {
                        return
                    }
                    setLoadError(this@WallpaperWebView, true)

                }

                // An HTTP error status on the main document, such as 404, counts as a load failure
                // even though a page arrives.
                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // A null request is treated as not the main frame and ignored.
                    if (request?.isForMainFrame != true) {
                        return
                    }
                    setLoadError(this@WallpaperWebView, true)
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?
                ) {
                    // let the user decide whether to continue despite the certificate error
                    val alertDialog = AlertDialog.Builder(this@WallpaperWebView.context)
                    alertDialog.setMessage(TextCodec.decode(""))
                    alertDialog.setPositiveButton(TextCodec.decode("")) { _, _ ->
                        handler.proceed()
                    }
                    alertDialog.setNegativeButton(TextCodec.decode("")) { _, _ ->
                        handler.cancel()
                    }
                    // Dismissing the dialog by touching outside it cancels the handler, so the
                    // load does not wait forever for a decision.
                    alertDialog.setOnCancelListener { handler.cancel() }
                    // Back is handled only on key-up, which cancels and closes the dialog. Other
                    // keys and key-down return false and pass through.
                    alertDialog.setOnKeyListener { dialog, keyCode, event ->
                        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel()
                            dialog.dismiss()
                            true
                        } else {
                            false
                        }
                    }
                    alertDialog.create().show()
                }

                // Older-API overload that carries no frame information, so every error it reports
                // sets the flag.
                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    setLoadError(this@WallpaperWebView, true)
                }
            }
            webView.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                }
            }

            // Forwards every download request to onDownload, which hands the URL to another app
            // instead of downloading it here.
            webView.setDownloadListener { url: String, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long ->
                onDownload(this@WallpaperWebView, url, userAgent, contentDisposition, mimeType, contentLength)
            }
        }

        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            // The overlay covers the WebView after a failure, so tapping anywhere on it retries
            // the load.
            retryLoad(this@WallpaperWebView, it)
        }
    }

    private fun initView() {
        // Inflating with a null root drops the XML root's layout params. addView then gives the
        // view FrameLayout's defaults, which match the parent in both directions.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_wallpaper_web_view, null))
        initWebView()
    }

    /**
     * The cast throws if this view's context is not an Activity.
     */
    private fun finishActivity() {
        (context as Activity).finish()
    }

    fun setUrl(url: String) {
        // The url is stored before loading so a later retry reloads this page.
        this.url = url
        (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(url)
    }

    fun goBackIfPossible() : Boolean {
        (findCachedView(R.id.seahorseWebview) as WebView).let {
            if (it.canGoBack()) {
                (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = GONE
                it.goBack()
                return true
            }
        }
        // Returning false tells the caller that the WebView has no history left, so the caller
        // should handle back itself.
        return false
    }
}
