/*
 * Builds one Retrofit instance per client from a ClientConfig and hands out service
 * implementations for API interfaces. Callers go through build, which turns a configuration block
 * into a ClientConfig. The init block then sets 30-second timeouts and adds any configured
 * interceptors. It requires a base URL and falls back to a Gson converter when no converter is
 * configured.
 */
package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.reflect.KClass

class ApiClient private constructor(config: ClientConfig) {
    private val service: Retrofit

    init {
        val client = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            config.interceptors?.forEach { addInterceptor(it) }
        }.build()

        // A missing base URL makes construction fail at once with a NullPointerException, not at
        // the first request.
        val baseUrl = config.baseUrl ?: throw NullPointerException(StringCodec.decode(""))
        service = Retrofit.Builder()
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
            .addConverterFactory(config.converterFactory ?: GsonConverterFactory.create())
            /*
             * CallAdapterFactory
             */
            .addCallAdapterFactory(MainThreadCallAdapterFactory())
            .build()
    }

    /**
     * Each call asks Retrofit for an implementation of the given interface, which uses the shared
     * HTTP client, converter and call adapter.
     */
    fun <T : Any> request(k: KClass<T>): T {
        return service.create(k.java)
    }

    companion object {
        fun build(block: ClientConfig.() -> Unit): ApiClient = ApiClient(
            ClientConfig.build(block)
        )
    }
}
