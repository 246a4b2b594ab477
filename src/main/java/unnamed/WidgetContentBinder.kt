/*
 * Fills a widget's inflated view tree with weather and device figures. bindWeather writes the
 * current conditions and, only when at least three daily entries exist, a three-day forecast
 * through bindDailyForecast. bindStats writes step count, month progress, brightness, battery,
 * storage and three connectivity icons, reading StepRecordStore, WidgetUtils and one snapshot of
 * NewAppWidgetManager.deviceStatus. Every view is found by id under the root passed in, so that
 * root must contain each id the called method uses.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lemon.nmbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

import java.util.Calendar

/**
 * Holds no fields, so one instance can bind any number of roots.
 */
class WidgetContentBinder {

    /** 每日天气3天*/
    private fun bindDailyForecast(queryList: List<WeatherQueryDailyWeather>, weatherIcon: ImageView, weatherTem: TextView, day: TextView, index: Int) {
        // Throws if index is at or past the list size; bindWeather only calls this after checking
        // for at least three entries and passes 0, 1 and 2.
        val dailyWeather = queryList[index]
        // A null skycon becomes an empty string before the icon lookup.
        val skycon = dailyWeather.skycon ?: ""
        weatherIcon.setImageResource(IconResourceMapper.getUi16IconRes(skycon))
        // Null temperatures show as 0, so min 18 with max missing reads "18/0".
        val min = dailyWeather.temperatureMin ?: 0
        val max = dailyWeather.temperatureMax ?: 0
        weatherTem.text = "${min}/${max}"
        // Index 0 leaves the day label as the layout has it; only later days get a weekday name.
        if (index >= 1) {
            val calendar = Calendar.getInstance()
            // Adding to DAY_OF_WEEK moves the date forward by whole days, so on a Friday index 2
            // lands on Sunday.
            calendar.add(Calendar.DAY_OF_WEEK, index)
            day.text = when (calendar.get(java.util.Calendar.DAY_OF_WEEK)) {
                java.util.Calendar.SUNDAY -> {
                    TextCodec.decode("")
                }
                java.util.Calendar.MONDAY -> {
                    TextCodec.decode("")
                }
                java.util.Calendar.TUESDAY -> {
                    TextCodec.decode("")
                }
                java.util.Calendar.WEDNESDAY -> {
                    TextCodec.decode("")
                }
                java.util.Calendar.THURSDAY -> {
                    TextCodec.decode("")
                }
                java.util.Calendar.FRIDAY -> {
                    TextCodec.decode("")
                }
                java.util.Calendar.SATURDAY -> {
                    TextCodec.decode("")
                }
                else -> ""
            }
        }
    }

    fun bindWeather(root: View, weather: WeatherFetcher.WeatherFetchResult) {
        val weatherQueryResponse = weather.weatherQuery
        // 今天天气
        val ivTodayWeather = root.findViewById<ImageView>(R.id.ivTodayWeather)
        val tvTodayWeather = root.findViewById<TextView>(R.id.tvTodayWeather)
        val tvTodayTemperature = root.findViewById<TextView>(R.id.tvTodayTemperature)
        // With no current weather the three today views are left untouched.
        val curWeather = weatherQueryResponse.curWeather
        if (curWeather != null) {
            val skycon = curWeather.skycon ?: ""
            val skyconDes = curWeather.skyconDes ?: ""
            // Current conditions use the getIpIconRes icon set, while forecast rows use
            // getUi16IconRes.
            ivTodayWeather.setImageResource(IconResourceMapper.getIpIconRes(skycon))
            tvTodayWeather.text = "${curWeather.temperature}"
            tvTodayTemperature.text = IconResourceMapper.resolveValueOrEmpty(skycon, skyconDes)
        }
        // 每日天气
        val dailyWeatherList = weatherQueryResponse.dailyWeather ?: emptyList()
        // With fewer than three daily entries no forecast view is written at all, which also keeps
        // indexes 0 to 2 in range below.
        if (dailyWeatherList.size < 3) return
        // 今天天气
        val ivTemperature = root.findViewById<ImageView>(R.id.ivTemperature)
        val tvDay = root.findViewById<TextView>(R.id.tvDay)
        val tvMaxMinTemperature = root.findViewById<TextView>(R.id.tvMaxMinTemperature)
        bindDailyForecast(dailyWeatherList, ivTemperature, tvMaxMinTemperature, tvDay, 0)
        // 明天数据
        val ivTemperature2 = root.findViewById<ImageView>(R.id.ivTemperature2)
        val tvDay2 = root.findViewById<TextView>(R.id.tvDay2)
        val tvMaxMinTemperature2 = root.findViewById<TextView>(R.id.tvMaxMinTemperature2)
        bindDailyForecast(dailyWeatherList, ivTemperature2, tvMaxMinTemperature2, tvDay2, 1)
        // 后天数据
        val ivTemperature3 = root.findViewById<ImageView>(R.id.ivTemperature3)
        val tvDay3 = root.findViewById<TextView>(R.id.tvDay3)
        val tvMaxMinTemperature3 = root.findViewById<TextView>(R.id.tvMaxMinTemperature3)
        bindDailyForecast(dailyWeatherList, ivTemperature3, tvMaxMinTemperature3, tvDay3, 2)
    }

    @SuppressLint("SetTextI18n")
    fun bindStats(root: View) {
        // 步数
        val step = StepRecordStore.getTodayStepCount()
        root.findViewById<TextView>(R.id.tvTodayStep).text = "$step"
        // Progress is a percent of 10000 steps: 2500 steps gives 0.25 × 100 = 25. Multiplying by
        // 1f makes the division floating point.
        root.findViewById<SimpleHorizontalProgressBar>(R.id.pbTodayStep).setProgress((step * 1f / 10000) * 100f)
        // 月
        root.findViewById<TextView>(R.id.tvMonthLast).text = "${TextCodec.decode("")}${WidgetUtils.getRemainingDays()}"
        root.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast).setProgress(WidgetUtils.getMonthProgress())
        // Read once here, so every figure below comes from the same status object.
        val deviceSpaceState = NewAppWidgetManager.deviceStatus
        // 亮度
        root.findViewById<TextView>(R.id.tvBrightness).text = "${deviceSpaceState.secondaryCount}%"
        // 电量
        root.findViewById<TextView>(R.id.tvBattery).text = "${deviceSpaceState.primaryCount}%"
        // primaryCount is used directly as a percent for both the label and the bar.
        root.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery).setProgress(deviceSpaceState.primaryCount.toFloat())
        // 存储空间
        root.findViewById<CircularProgressBar>(R.id.pbStorage).progress = deviceSpaceState.internalSpace.usedPercent.toFloat()
        root.findViewById<TextView>(R.id.tvStorage).text = formatStorage(deviceSpaceState.internalSpace.used, deviceSpaceState.internalSpace.totalBytes)
        // 蓝牙
        root.findViewById<ImageView>(R.id.ivBluetooth).setImageResource(if (deviceSpaceState.isPaused) R.mipmap.eyiq else R.mipmap.eyyk)
        // 移动网络
        root.findViewById<ImageView>(R.id.ivCellular).setImageResource(if (deviceSpaceState.isRunning) R.mipmap.ey2d else R.mipmap.ey5m)
        // 无线WiFi
        root.findViewById<ImageView>(R.id.ivWifi).setImageResource(if (deviceSpaceState.isActive) R.mipmap.eyls else R.mipmap.ey9k)
    }

    /** 存储空间，格式化*/
    private fun formatStorage(space: Long, totalSpace: Long): String {
        // Bytes become GiB by dividing by 1024³ as a double; the 1024.0 keeps the division from
        // truncating.
        val gbSpace = space / (1024.0 * 1024 * 1024)
        val gbTotalSpace = totalSpace / (1024.0 * 1024 * 1024)
        // Both values round up, so 50,000,000,000 used bytes (about 46.57 GiB) against 128 GiB
        // shows "47/128" followed by the decoded suffix.
        return "${Math.ceil(gbSpace).toInt()}/${Math.ceil(gbTotalSpace).toInt()}${TextCodec.decode("")}"
    }
}
