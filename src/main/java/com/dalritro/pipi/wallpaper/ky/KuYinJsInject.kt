/*
 * Forwards page JavaScript calls, a close request and a result string, to the listener; with no
 * listener set, the calls are dropped.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import unnamed.KuYinJsListener

@Keep
class KuYinJsInject{
    var listener:KuYinJsListener? = null

    @JavascriptInterface
    fun closeWebView() {
        listener?.close()
    }

    @JavascriptInterface
    fun subscribeResult(result:String) {
       listener?.onResult(result)
    }
}
