package unnamed

import okhttp3.Interceptor
import retrofit2.Converter

/** The settings of an ApiClient: the server's address (the request layer's base address unless set), converter, interceptors. */
class ClientConfig {
    var baseUrl: String? = EventReporter().getBaseUrl().let { if (it.endsWith("/")) it else "$it/" }
    var converterFactory: Converter.Factory? = null
    var interceptors: MutableList<Interceptor>? = null

    companion object {
        fun build(block: ClientConfig.() -> Unit): ClientConfig = ClientConfig().apply(block)
    }
}
