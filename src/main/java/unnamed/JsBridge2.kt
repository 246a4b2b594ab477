/*
 * Lets page JavaScript trigger feedback and VIP-grant actions on an optional WebViewCallback
 * listener, and read a header payload and the basic-VIP status from AppConfigHelper.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag

/** JS callbacks exposed to the in-app WebView page. */
class JsBridge2 {

    /**
     * Stays null until the host assigns it; calls arriving before then do nothing beyond logging.
     */
    var listener: WebViewCallback? = null

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.log(TextCodec.decode(""))
        listener?.onPrefixReport()
    }

    @JavascriptInterface
    fun getHeader(): String = AppConfigHelper.buildReportPayload().toString()

    @JavascriptInterface
    fun goGrantVipView() {
        Tag.log(TextCodec.decode(""))
        listener.let {
            listener?.onVipClick()
        }
    }

    @JavascriptInterface
    fun isVip(): Boolean {
        val vip = AppConfigHelper.isBasicVip()
        Tag.log(TextCodec.decode("") + vip)
        return vip
    }
}
