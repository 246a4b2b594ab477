package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web view of the agreement page (AutoRenewalProxyDialog): one back press goes back one page. */
@RunWith(RobolectricTestRunner::class)
class SmartWebViewTest {
    @Test
    fun oneBackPressGoesBackOnePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val smart = SmartWebView(activity)
        listOf("https://example.com/1", "https://example.com/2", "https://example.com/3").forEach {
            shadowOf(smart.webView).pushEntryToHistory(it)
        }

        // one press: its DOWN and its UP, each handed to the view's key listener
        smart.onUnhandledKeyEvent(smart, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        smart.onUnhandledKeyEvent(smart, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals("https://example.com/2", smart.webView!!.originalUrl)
    }
}
