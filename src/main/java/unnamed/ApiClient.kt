package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class ApiClient private constructor(config: ClientConfig) {
    private val service: HttpService

    init {
        val client = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            config.interceptors?.forEach { addInterceptor(it) }
        }.build()

        val baseUrl = config.baseUrl ?: throw NullPointerException(StringCodec.decode(""))
        service = HttpService.Builder()
            /*
             * http client
             */
            .client(client)
            /*
             * api server url
             */
            .baseUrl(baseUrl)
            /*
             * decoder
             */
            .addConverterFactory(config.converterFactory ?: JsonConverterFactory.create())
            /*
             * CallAdapterFactory
             */
            .addCallAdapterFactory(MainThreadCallAdapterFactory())
            .build()
    }

    fun <T> request(k: RequestCall<T>): T {
        return service.create(ClassMappings.javaClassOf(k))
    }

    companion object {
        fun build(block: ClientConfig.() -> Unit): ApiClient = ApiClient(
            ClientConfig.build(block)
        )
    }
}
