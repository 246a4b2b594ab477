/*
 * Fills a weather widget's view tree from a fetched weather result and tints its connection icons.
 * bind writes today's icon, temperature, description and min/max values. Then, only when at least
 * four daily entries exist, it fills three forecast slots through bindDailyForecast, using list
 * indices 1 to 3. tintConnectionIcons reads the shared NewAppWidgetManager.deviceStatus and gives
 * each icon one of two colors. Every view is looked up by id on the passed root, so the layout
 * must contain each id used here.
 */
package unnamed

import android.graphics.Color
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import kotlin.math.ceil

class WeatherViewBinder {

    fun bind(
        rootView: View,
        weather: WeatherFetcher.WeatherFetchResult
    ) {
        val weatherData = weather.weatherQuery
        // 绑定当前天气
        val ivTodayWeather = rootView.findViewById<ImageView>(R.id.ivTodayWeather)
        val tvTodayWeather = rootView.findViewById<TextView>(R.id.tvTodayWeather)
        val tvTodayTemperature = rootView.findViewById<TextView>(R.id.tvTodayTemperature)
        val tvTodayMaxMinTemperature = rootView.findViewById<TextView>(R.id.tvTodayMaxMinTemperature)

        // Skipped entirely when there is no current weather, which leaves today's views as they
        // were; a null skycon or description becomes an empty string before the icon and text
        // lookup.
        weatherData.curWeather?.let { todayWeather ->
            val skycon = todayWeather.skycon ?: ""
            val weatherStatus = todayWeather.skyconDes ?: ""
            ivTodayWeather.setImageResource(IconResourceMapper.getIpIconRes(skycon))
            tvTodayWeather.text = "${todayWeather.temperature}"
            tvTodayTemperature.text =
                IconResourceMapper.resolveValueOrEmpty(skycon, weatherStatus)
            // Written as min/max, with 0 standing in for a missing bound; for example a min of 12
            // and a null max gives "12/0".
            tvTodayMaxMinTemperature.text =
                "${todayWeather.temperatureMin ?: 0}/${todayWeather.temperatureMax ?: 0}"
        }

        val forwardWeathers = weatherData.dailyWeather ?: emptyList()
        // The forecast slots read indices 1 to 3 and never index 0, so fewer than four entries
        // would overflow; in that case the forecast views keep their previous contents.
        if (forwardWeathers.size < 4) {
            return
        }

        // 绑定 1 天后天气
        val ivTemperature = rootView.findViewById<ImageView>(R.id.ivTemperature)
        val tvDay = rootView.findViewById<TextView>(R.id.tvDay)
        val tvMaxMinTemperature = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature)
        bindDailyForecast(forwardWeathers, ivTemperature, tvMaxMinTemperature, tvDay, 1)

        // 绑定 2 天后天气
        val ivTemperature2 = rootView.findViewById<ImageView>(R.id.ivTemperature2)
        val tvDay2 = rootView.findViewById<TextView>(R.id.tvDay2)
        val tvMaxMinTemperature2 = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature2)
        bindDailyForecast(forwardWeathers, ivTemperature2, tvMaxMinTemperature2, tvDay2, 2)

        // 绑定 3 天后天气
        val ivTemperature3 = rootView.findViewById<ImageView>(R.id.ivTemperature3)
        val tvDay3 = rootView.findViewById<TextView>(R.id.tvDay3)
        val tvMaxMinTemperature3 = rootView.findViewById<TextView>(R.id.tvMaxMinTemperature3)
        bindDailyForecast(forwardWeathers, ivTemperature3, tvMaxMinTemperature3, tvDay3, 3)
    }

    private fun bindDailyForecast(
        forwardWeathers: List<WeatherQueryDailyWeather>,
        ivIcon: ImageView,
        tvTemperature: TextView,
        tvDay: TextView,
        dayOffset: Int
    ) {
        // dayOffset doubles as the list index, so callers pass only 1 to 3, which the size check
        // in bind keeps in range.
        val daily = forwardWeathers[dayOffset]
        val skycon = daily.skycon ?: ""
        ivIcon.setImageResource(IconResourceMapper.getUi16IconRes(skycon))
        tvTemperature.text =
            "${daily.temperatureMin ?: 0}/${daily.temperatureMax ?: 0}"
        // Only offsets 2 and 3 get a computed label; the offset-1 slot keeps whatever text its
        // layout holds.
        if (dayOffset >= 2) {
            // Adds days to the current local date before formatting; for example offset 2 on a
            // Monday yields a Wednesday timestamp.
            val calendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, dayOffset)
            }
            val weekDay = TimeUtils.millis2String(calendar.timeInMillis, r32.想想想想畅转转玩玩转(""))
            tvDay.text = weekDay
        }
    }

    fun tintConnectionIcons(rootView: View) {
        val state = NewAppWidgetManager.deviceStatus

        val ivBluetooth = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val ivCellular = rootView.findViewById<ImageView>(R.id.ivCellular)
        val ivWifi = rootView.findViewById<ImageView>(R.id.ivWifi)

        val colorOff = Color.parseColor(r32.想想想想畅转转玩玩转(""))
        val colorOn = Color.parseColor(r32.想想想想畅转转玩玩转(""))

        // Each icon takes colorOn when its flag is true and colorOff otherwise; Bluetooth reads
        // isPaused, cellular reads isRunning and Wi-Fi reads isActive.
        ivBluetooth.imageTintList = ColorStateList.valueOf(
            if (state.isPaused) colorOn else colorOff
        )
        ivCellular.imageTintList =
            ColorStateList.valueOf(if (state.isRunning) colorOn else colorOff)
        ivWifi.imageTintList =
            ColorStateList.valueOf(if (state.isActive) colorOn else colorOff)
    }

    private fun formatStorageUsage(user: Long, total: Long): String {
        val unit = 1024 * 1024 * 1024
        val userG = (user / unit)
        val totalG = (total / unit)
        return "${ceil(userG.toDouble()).toInt()}/${ceil(totalG.toDouble()).toInt()}" + r32.想想想想畅转转玩玩转("")
    }
}
