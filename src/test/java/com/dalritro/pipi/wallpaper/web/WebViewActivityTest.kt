/*
 * Each test starts WebViewActivity through its own start method, with the server URL set as a
 * system property, then builds the activity from the intent the application recorded. The tests
 * read the WebView's shadow for the loaded URL and settings. Others call the WebView's client
 * directly with a failed sub-resource or a certificate error, then check the page's views and the
 * dialog. The property is cleared after each test so no later test sees this server.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.AlertDialog
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.AppServerStandIn
import unnamed.BaseNetApi

/** The in-app web page, started as its callers start it, opens the web page on the server setting and leaves on
 * back when there is no history; it loads no plain-HTTP content into a secure page, shows its error page only when the
 * page itself fails, and a certificate question closed by a touch outside it cancels the load. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    /**
     * The property is set before start, so the URL the page opens comes from this server.
     */
    private fun startPage(): WebViewActivity {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        WebViewActivity.start(app)
        // start() only records the intent on the application. Building the activity from that
        // intent keeps the extras and flags that callers send.
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun opensTheServersPageAndLeavesOnBack() {
        val activity = startPage()

        val webView = activity.findViewById<WebView>(R.id.seahorseWebview)
        // The page must open the server's base URL followed by /web/index.html.
        assertEquals(server.baseUrl() + "/web/index.html", shadowOf(webView).lastLoadedUrl)

        // A freshly loaded WebView has no history, so back finishes the activity instead of
        // stepping back a page.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun securePageLoadsNoPlainHttpContent() {
        val webView = startPage().findViewById<WebView>(R.id.seahorseWebview)
        // MIXED_CONTENT_NEVER_ALLOW blocks HTTP sub-resources inside an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
    }

    @Test
    fun missingImageDoesNotShowTheErrorPage() {
        val activity = startPage()
        val webView = activity.findViewById<WebView>(R.id.seahorseWebview)
        val client = shadowOf(webView).webViewClient
        // isForMainFrame returns false, which marks this as a sub-resource such as an image rather
        // than the page itself.
        val image = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(server.baseUrl() + "/web/missing.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        }
        // A 404 for the image followed by the page finishing must leave the no-network view
        // hidden.
        client.onReceivedHttpError(webView, image, WebResourceResponse("image/png", null, 404, "Not Found", null, null))
        client.onPageFinished(webView, server.baseUrl() + "/web/index.html")

        assertEquals(View.GONE, activity.findViewById<View>(R.id.clNoNetRoot).visibility)
    }

    @Test
    fun certificateQuestionClosedByATouchOutsideCancelsTheLoad() {
        val webView = startPage().findViewById<WebView>(R.id.seahorseWebview)
        var cancelled = false
        // Only cancel() is overridden, so the test can see whether the client cancelled the load.
        val handler = object : SslErrorHandler() {
            override fun cancel() { cancelled = true }
        }
        // The SSL error itself is null; the test needs only the question dialog that the client
        // shows.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, null)
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        // ACTION_OUTSIDE models a tap outside the dialog. Closing the dialog that way must reach
        // the handler's cancel().
        question.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        // Idling runs the dismiss and cancel callbacks queued on the main looper before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(question.isShowing)
        assertTrue(cancelled)
    }
}
