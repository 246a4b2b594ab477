package com.dalritro.pipi.wallpaper.ky

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.KuYinJsListener

/** Job 55: the ringtone page's script bridge hands the subscription result and the close request to the dialog. */
@RunWith(RobolectricTestRunner::class)
class KuYinJsInjectTest {
    @Test
    fun scriptCallsReachTheListener() {
        val calls = ArrayList<String>()
        val inject = KuYinJsInject().apply {
            listener = object : KuYinJsListener {
                override fun close() { calls.add("close") }
                override fun onResult(data: String) { calls.add(data) }
            }
        }
        inject.subscribeResult("{\"code\":0}")
        inject.closeWebView()
        assertEquals(listOf("{\"code\":0}", "close"), calls)
    }
}
