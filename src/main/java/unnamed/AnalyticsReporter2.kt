/*
 * Builds a JSON event whose root holds one fixed entry plus a nested object. That object carries
 * the item's title, loader source, source name, description, summary and subtitle; the event is
 * logged and then sent through EventRequester.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * 数据上报统计
 */
object AnalyticsReporter2 {

    /**
     * 上报数据统计
     */
    fun reportEvent(item: SourceItem) {
        val rootJSONObject = JSONObject().apply {
            put(TextCodec.decode(""), TextCodec.decode(""))
        }
        val sceneJSONObject = JSONObject().apply {
            put(TextCodec.decode(""), item.title)
            put(TextCodec.decode(""), item.loader.source)
            put(TextCodec.decode(""), item.source.name)
            put(TextCodec.decode(""), item.description)
            put(TextCodec.decode(""), item.summary)
            put(TextCodec.decode(""), item.subtitle)
        }
        rootJSONObject.put(TextCodec.decode(""), sceneJSONObject)
        Tag.log(rootJSONObject.toString(), TextCodec.decode(""))
        // 提交
        EventRequester().sendEvent(rootJSONObject, object: ApiCallbacks2.JsonCallback {
            // Both callbacks are empty, so the result of the send is ignored and nothing is
            // retried.
            override fun onSuccess(json: JSONObject?) {

            }

            override fun onFailure(json: JSONObject?) {

            }
        })
    }
}
