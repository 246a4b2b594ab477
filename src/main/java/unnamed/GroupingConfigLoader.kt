/*
 * Singleton that fetches list grouping configs from a remote init-config request, indexes them by
 * code and answers code-to-abValue lookups. Requests go through loadOrQueue. In the default state
 * it queues the callback and starts a fetch, while a fetch is running it only queues, and once
 * loaded it answers at once. Success and failure both mark the state loaded and flush the queue,
 * so queued callers get an answer either way. A code that was never received yields an empty
 * string.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ab.LoadState
import com.dalritro.pipi.wallpaper.base.ab.bean.ListGroupingConfigInfo
import org.json.JSONObject

object GroupingConfigLoader {
    val TAG: String = GroupingConfigLoader::class.java.simpleName

    private var loadState: LoadState = LoadState.DEFAULT

    private val configMap = HashMap<Int /* code */, ListGroupingConfigInfo>()

    private val pendingCallbacks = mutableListOf<PendingCallback>()

    class PendingCallback(
        var code: Int,
        var callback: LoadCallback
    )

    /**
     * 通过code获取abValue
     */
    fun getAbValue(code: Int): String? = configMap[code].let { if (it == null) "" else it.abValue }

    /**
     * 重置
     */
    fun reset() {
        // Forcing DEFAULT makes the next call start a new fetch even while one is in flight;
        // configMap is not cleared, so old entries stay until a new response overwrites them per
        // code.
        loadState = LoadState.DEFAULT
        loadOrQueue(0, null)
    }

    fun load(callback: LoadCallback?) {
        loadState = LoadState.DEFAULT
        loadOrQueue(0, callback)
    }

    /**
     * Queues the callback while the config is not loaded yet and starts loading if needed;
     * answers right away once it is loaded.
     */
    fun loadOrQueue(code: Int, callback: LoadCallback?) {
        when (loadState) {
            LoadState.DEFAULT -> {
                callback?.let { pendingCallbacks.add(PendingCallback(code, it)) }
                EventReporter().turntable2Request4getInitConfig(object : EventCallbacks.JsonCallback {
                    override fun onSuccess(data: JSONObject?) {
                        loadState = LoadState.LOADED
                        data?.apply {
                            // Parses a JSON array string from the response and stores each item
                            // under its code, so a later item with the same code replaces an
                            // earlier one.
                            GsonUtils.fromJson<ArrayList<ListGroupingConfigInfo>>(
                                optString(StringCodec.decode("")),
                                GsonUtils.getListType(ListGroupingConfigInfo::class.java)
                            ).forEach {
                                configMap[it.code] = it
                            }
                        }
                        this@GroupingConfigLoader.dispatchPending()
                    }

                    override fun onFailure(data: JSONObject?) {
                        loadState = LoadState.LOADED
                        this@GroupingConfigLoader.dispatchPending()
                    }
                })
                // Set once the request has been handed off, so later calls only queue and do not
                // start a second fetch.
                loadState = LoadState.LOADING
            }
            LoadState.LOADING -> {
                callback?.let { pendingCallbacks.add(PendingCallback(code, it)) }
            }
            LoadState.LOADED -> {
                // Answers right away; for example, code 5 with no entry in configMap yields an
                // empty string.
                callback?.invoke(code, getAbValue(code))
            }
        }
    }

    private fun dispatchPending() {
        pendingCallbacks.forEach {
            it.callback.invoke(it.code, getAbValue(it.code))
        }
        // Clearing after the loop means each queued callback fires once, and a later fetch only
        // reaches callbacks queued after this point.
        pendingCallbacks.clear()
    }
}
