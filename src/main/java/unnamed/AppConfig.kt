/*
 * Holds one process-wide RequestBuilder for request headers; call initBuilder before reading
 * builder, or lateinit throws.
 */
package unnamed

import org.json.JSONObject

/**
 * 全局保存请求头的构建器
 */
object AppConfig {

    interface RequestBuilder {
        fun getHeaders(): JSONObject?
    }

    lateinit var builder: RequestBuilder

    // 初始化方法，接收 Builder 实例
    fun initBuilder(configBuilder: RequestBuilder) {
        this.builder = configBuilder
    }


}
