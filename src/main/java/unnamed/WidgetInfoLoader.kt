/*
 * Requests widget info for one id through EventReporter, parses one string field of the JSON reply
 * into a WidgetInfoBean with Gson, and passes the outcome to an AdCallback listener. The listener
 * is read when the reply arrives, not when the request is sent, so replacing or clearing it in
 * between changes who is told, or whether anyone is.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject

class WidgetInfoLoader {
    private var listener: AdCallback? = null

    /**
     * Returns this so the setter can be chained before requestWidgetInfo.
     */
    fun setListener(listener: AdCallback): WidgetInfoLoader {
        this.listener = listener
        return this
    }

    fun setListenerOrNull(listener: AdCallback?) {
        this.listener = listener
    }

    fun getListenerOrNull(): AdCallback? = listener

    fun requestWidgetInfo(id: String) {
        val data = JSONObject()
        data.put(TextCodec.decode(""), id)
        EventReporter().fetchWidgetInfo(data, object: ApiCallbacks2.JsonCallback {
            override fun onFailure(data: JSONObject?) {
                // Every failure reaches the listener as code -1, with no detail from the reply.
                getListenerOrNull()?.onLoadFailed(-1)
            }

            override fun onSuccess(data: JSONObject?) {
                // A null reply or a null parse result produces no listener call at all, so neither
                // success nor failure is reported.
                val obj = if (data == null) {
                    null
                } else {
                    GsonUtils.fromJson<WidgetInfoBean>(
                        data.optString(TextCodec.decode(""))
                        , WidgetInfoBean::class.java
                    )
                }

                if (obj != null) {
                    getListenerOrNull()?.showWidgetInfo(obj)
                }
            }
        })
    }

}
