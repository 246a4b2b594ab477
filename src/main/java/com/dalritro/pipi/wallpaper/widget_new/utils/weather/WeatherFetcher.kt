/*
 * Requests weather for a LocationBean through EventReporter.reportEvent54 and returns the parsed
 * WeatherQueryDto together with that location. fetchWeather packs the day count, province, city,
 * district and coordinates into a JSON context and sends it. On success it parses one field of the
 * response into the DTO with Gson. A failed call, a null response or a null parse all reach the
 * consumer as Result.failure. A destroyed flag set on FragmentActivity destruction suppresses
 * every callback, and results arrive on whatever thread the callback uses, with no UI-thread hop.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.ApiCallbacks2
import unnamed.EventReporter

/**
 * 天气获取工具
 */
class WeatherFetcher(private val context: Context) {

    /**
     * Once set by the observer, both callbacks return without calling the consumer.
     */
    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * Pairs the queried location with its weather, so the consumer need not keep the location
     * itself.
     */
    data class WeatherFetchResult(
        val location: LocationBean,
        val weatherQuery: WeatherQueryDto
    )

    /**
     * 使用定位结果拼装上下文查询天气
     * @param day 查询天气天数，范围 [1, 15]
     * @param consumer 回调
     */
    fun fetchWeather(
        location: LocationBean,
        @IntRange(from = 1, to = 15) day: Int = 1,
        consumer: Consumer<Result<WeatherFetchResult>>
    ) {
        val ctx = JSONObject()
        /**
         * The 1 to 15 range is only an annotation for lint; this code sends the value unchecked.
         */
        ctx.put(unnamed.TextCodec.decode(""), day)
        ctx.put(unnamed.TextCodec.decode(""), location.province)
        ctx.put(unnamed.TextCodec.decode(""), location.city)
        ctx.put(unnamed.TextCodec.decode(""), location.district)
        /**
         * Coordinates are sent as text, so 39.9 goes out as "39.9".
         */
        ctx.put(unnamed.TextCodec.decode(""), location.latitude.toString())
        ctx.put(unnamed.TextCodec.decode(""), location.longitude.toString())

        EventReporter().reportEvent54(ctx, object : ApiCallbacks2.JsonCallback {

            override fun onFailure(response: JSONObject?) {
                // After destruction the consumer is never called.
                if (destroyed) return
                consumer.accept(Result.failure(IllegalStateException(unnamed.TextCodec.decode(""))))
            }

            override fun onSuccess(response: JSONObject?) {
                if (destroyed) return
                var dto: WeatherQueryDto? = null
                // A null response skips parsing and falls into the failure branch below.
                if (response != null) {
                    dto = GsonUtils.fromJson(
                        response.optString(unnamed.TextCodec.decode("")),
                        WeatherQueryDto::class.java
                    )
                }
                // A null response and an unparseable field give the same failure.
                if (dto == null) {
                    consumer.accept(Result.failure(IllegalStateException(unnamed.TextCodec.decode(""))))
                    return
                }
                val data = WeatherFetchResult(location = location, weatherQuery = dto)
                consumer.accept(Result.success(data))
            }
        })
    }
}
