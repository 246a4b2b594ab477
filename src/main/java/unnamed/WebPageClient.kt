/*
 * Shows a progress indicator when a WebView page starts loading and hides it when the page
 * finishes, and keeps link navigations inside the same WebView.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dalritro.pipi.wallpaper.base.constants.Tag

class WebPageClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        AppConfigHelper.hideProgressBar()
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        AppConfigHelper.showProgressBar()
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }

    /**
     * Returning true tells WebView that the app handled the URL; loading it manually in the same
     * view keeps it from going to an external browser app.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Tag.log("${""}$url")
        url?.let {
            view?.loadUrl(it)
        }
        return true
    }
}
