/*
 * Exposes getAppId to WebView page JavaScript, returning text produced by TextCodec.decode.
 */
package unnamed

import android.webkit.JavascriptInterface

class JsAppIdBridge {

    @JavascriptInterface
    fun getAppId(): String {
        return TextCodec.decode("")
    }
}
