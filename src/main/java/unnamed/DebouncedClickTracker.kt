/*
 * Makes a view, when enabledFlag is 1, show itself and on click send an analytics event and then
 * open a JSON payload through AppSdkFacade. Clicks on that view within one second of the last
 * accepted click are dropped.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import org.json.JSONObject

object DebouncedClickTracker {

    /**
     * Only the value 1 enables the feature; 0, null or any other value leaves views untouched, and
     * a view that is already visible is not hidden.
     */
    var enabledFlag: Int? = 0

    fun isEnabledFlag(): Boolean = enabledFlag == 1

    fun attachClickListener(view: View) {
        if (enabledFlag == 1) {
            view.visibility = View.VISIBLE
            view.setOnClickListener { clickedView ->
                onDebouncedClick(view, clickedView)
            }
        }
    }

    /**
     * 防抖点击处理，1秒内多次点击只响应一次
     */
    private fun onDebouncedClick(view: View, clickedView: View) {
        if (!DebouncingUtils.isValid(view, 1000L)) return
        trackClick(view.context)
    }

    /**
     * 上报点击埋点并发起跳转
     */
    private fun trackClick(context: Context) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        val info = JSONObject()
        val input = JSONObject()
        info.put(TextCodec.decode(""), TextCodec.decode(""))
        // The input object is attached before it is filled, which works because org.json keeps the
        // reference, so the later puts still appear in info.toString().
        info.put(TextCodec.decode(""), input)
        if (AppManager.isFloatViewEnabled()) {
            input.put(TextCodec.decode(""), TextCodec.decode(""))
        } else {
            input.put(TextCodec.decode(""), TextCodec.decode(""))
        }
        input.put(TextCodec.decode(""), true)
        input.put(TextCodec.decode(""), true)
        input.put(TextCodec.decode(""), false)
        AppSdkFacade.openUrl(context, info.toString())
    }
}
