/*
 * Gets the device's current position from the platform LocationManager and turns it into a
 * LocationBean with country, province, city and district filled in by reverse geocoding.
 * fetchLocation first checks that at least one of two location permissions is granted, then picks
 * an enabled provider with getBestProvider and asks LocationManagerCompat.getCurrentLocation for a
 * single fix on a background executor. handleLocation receives that fix, runs reverseGeocode on
 * the same thread, and posts success or failure to the consumer on the UI thread. A destroyed
 * flag, set when a FragmentActivity context is destroyed, cancels delivery without ever calling
 * the consumer.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors

/**
 * 定位工具：基于系统 LocationManager 获取当前位置并转换为 LocationBean
 */
class LocationFetcher(private val context: Context) {

    /**
     * Fetched once at construction and shared by getBestProvider and every request.
     */
    private val locationManager: LocationManager =
        context.getSystemService(unnamed.TextCodec.decode("")) as LocationManager

    /**
     * Written only by the lifecycle observer; once true, both fetchLocation and handleLocation
     * return before touching the consumer.
     */
    private var destroyed = false

    init {
        // Only a FragmentActivity context is observed; with any other context, destroyed stays
        // false for this object's lifetime.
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
     * 拉取当前位置。
     */
    fun fetchLocation(consumer: Consumer<Result<LocationBean>>) {
        // After destruction the consumer is never called, so callers must not wait on it.
        if (destroyed) return
        // 权限检查（任一权限已授予即可）
        val firstGranted = ContextCompat.checkSelfPermission(context, unnamed.TextCodec.decode("")) ==
                PackageManager.PERMISSION_GRANTED
        val secondGranted = ContextCompat.checkSelfPermission(context, unnamed.TextCodec.decode("")) ==
                PackageManager.PERMISSION_GRANTED
        // Either permission is enough; the request fails only when both are denied.
        if (!firstGranted && !secondGranted) {
            ThreadUtils.runOnUiThread { consumer.accept(Result.failure(IllegalStateException(unnamed.TextCodec.decode("")))) }
            return
        }

        val provider: String = getBestProvider()
        // An empty name means neither preferred provider is currently enabled.
        if (provider.isEmpty()) {
            ThreadUtils.runOnUiThread { consumer.accept(Result.failure(IllegalStateException(unnamed.TextCodec.decode("")))) }
            return
        }

        // 使用 LocationManagerCompat.getCurrentLocation
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            provider,
            null,
            Executors.newSingleThreadExecutor()
        ) { location ->
            handleLocation(consumer, location)
        }
    }

    /**
     * 选择最可用的 provider
     */
    private fun getBestProvider(): String {
        // getProviders(true) lists only enabled providers; the first name checked wins when both
        // are present.
        val providers = locationManager.getProviders(true)
        return when {
            providers.contains(unnamed.TextCodec.decode("")) -> unnamed.TextCodec.decode("")
            providers.contains(unnamed.TextCodec.decode("")) -> unnamed.TextCodec.decode("")
            else -> ""
        }
    }

    private fun handleLocation(consumer: Consumer<Result<LocationBean>>, location: Location?) {
        // Checked again because the fix arrives later on the executor thread and the activity may
        // have been destroyed meanwhile.
        if (destroyed) return
        // A null fix skips geocoding and becomes the failure built below.
        val bean = if (location == null) null else {
            Tag.log(unnamed.TextCodec.decode("") + location.latitude + unnamed.TextCodec.decode("") + location.longitude)
            reverseGeocode(location)
        }
        // A missing fix and a failed geocode produce the same failure, so the consumer cannot tell
        // them apart.
        val result = bean?.let { Result.success(it) }
            ?: Result.failure(IllegalStateException(unnamed.TextCodec.decode("")))
        // Hops to the UI thread because this method runs on the executor thread.
        ThreadUtils.runOnUiThread { consumer.accept(result) }
    }

    /**
     * 逆地理编码：将经纬度转为国家、省、市、区
     */
    private fun reverseGeocode(location: Location): LocationBean? {
        return try {
            val geocoder = Geocoder(context)
            // The synchronous lookup runs on the executor thread and asks for at most one address.
            val list = geocoder.getFromLocation(location.latitude, location.longitude, 1)
            // No address for the point returns null, which handleLocation reports as a failure.
            if (list.isEmpty()) return null
            val addr = list[0]
            // Missing address parts become empty strings, so a bean can hold coordinates with
            // blank place names.
            val country = addr.countryName ?: ""
            val province = addr.adminArea ?: ""
            val city = addr.locality ?: ""
            val district = addr.subLocality ?: ""
            val bean = LocationBean(
                latitude = location.latitude,
                longitude = location.longitude,
                country = country,
                province = province,
                city = city,
                district = district,
                source = 1
            )
            Tag.log(unnamed.TextCodec.decode("") + bean)
            bean
        } catch (e: Exception) {
            // Any exception from the lookup is swallowed and turned into null, which
            // handleLocation reports as a failure.
            e.printStackTrace()
            null
        }
    }
}
