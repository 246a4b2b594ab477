package com.dalritro.pipi.wallpaper.ky

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogFactory
import unnamed.KuYinCallback
import unnamed.TextCodec

/**
 * The KuYin dialog, shown as MainPopHelper.showKuYinDialog shows it, loads its page in its web view and hands
 * the page its script bridge; the page's result closes the dialog and answers one of the callbacks. The job stops at
 * hidden values: the page's address is a hidden base before the user id (KuYinDialog.kt:24), the bridge's name is
 * hidden (KuYinDialog.kt:75, read here as the dialog names it), and the result names are hidden (KuYinDialog.kt:38-46),
 * so which callback answers is not the page's to choose. One back press in the page goes back one page.
 */
@RunWith(RobolectricTestRunner::class)
class KuYinJsInjectTest {
    @Test
    fun dialogLoadsThePageAndItsResultClosesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = ArrayList<String>()
        val dialog = DialogFactory.DialogBuilder(activity).setDialog(KuYinDialog(activity, object : KuYinCallback {
            override fun success() { calls.add("success") }
            override fun fail() { calls.add("fail") }
            override fun cancel() { calls.add("cancel") }
        }))
        dialog.show()
        val web = shadowOf(dialog.findViewById<WebView>(R.id.mWebView))
        assertNotNull(web.lastLoadedUrl)

        (web.getJavascriptInterface(TextCodec.decode("")) as KuYinJsInject).subscribeResult("{}")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isDismiss)
        assertEquals(1, calls.size)
    }

    @Test
    fun oneBackPressGoesBackOnePage() {
        SPUtils.getInstance().clear() // a fresh install: the settings an earlier test wrote are gone
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = DialogFactory.DialogBuilder(activity).setDialog(KuYinDialog(activity, object : KuYinCallback {
            override fun success() {}
            override fun fail() {}
            override fun cancel() {}
        }))
        dialog.show()
        val kuYin = dialog.findViewById<KuYinWebView>(R.id.kyWb)
        val webView = dialog.findViewById<WebView>(R.id.mWebView)
        listOf("https://example.com/1", "https://example.com/2", "https://example.com/3").forEach {
            shadowOf(webView).pushEntryToHistory(it)
        }

        // one press: its DOWN and its UP, each handed to the view's key listener
        kuYin.onUnhandledKeyEvent(kuYin, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        kuYin.onUnhandledKeyEvent(kuYin, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals("https://example.com/2", webView.originalUrl)
    }
}
