/*
 * Binds weather data and styling to the two XPanel simple weather widget layouts. collectTextViews
 * caches every TextView found under a content view so that updateTextColor can later recolour them
 * without walking the view tree again; it must run first, or the colour update touches nothing.
 * updateWeather picks a layout by the entity's code: the 22 variant shows current conditions,
 * while the 42 variant shows location, apparent temperature and a four-day strip filled through
 * bindDailyForecast. The two background methods look up the same ivBg image and change its alpha
 * or colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.BackgroundApplier
import unnamed.IconResourceMapper
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelSimpleWeatherLogic {

    /**
     * Cache filled by collectTextViews and read by updateTextColor; it holds only the views found
     * by the most recent collection.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * 收集需要更新的TextView
     */
    fun collectTextViews(contentView: View) {
        // Clearing first makes each call replace the cache rather than append to it, so collecting
        // again after a relayout leaves no stale or duplicate views.
        textViews.clear()
        val textViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(contentView, textViews)
        this.textViews.addAll(textViews)
    }

    fun updateTextColor(colorBean: ColorBean, entity: WidgetConfigEntity) {
        // Each cached view gets the chosen colour, and when TextColorHelper takes its disabled
        // path the view falls back to white. An empty cache makes this a no-op.
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(
                textView = textView,
                colorBean = colorBean,
                onDisabled = { textView.setTextColor(Color.WHITE) }
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateWeather(
        contentView: View,
        entity: WidgetConfigEntity,
        weatherFetchResult: WeatherFetcher.WeatherFetchResult?
    ) {

        // Without a fetch result nothing is changed, so the views keep what they showed before.
        weatherFetchResult ?: return

        // Entity codes other than the two XPanel simple weather types match neither branch and
        // leave the views untouched.
        if (entity.code == WidgetType.XPanel_Simple_Weather_22.code) {

            val tvLocation: TextView = contentView.findViewById(R.id.tvLocation)
            val ivTemperature: ImageView = contentView.findViewById(R.id.ivTemperature)
            val tvTemperature: TextView = contentView.findViewById(com.lemon.nmbz.R.id.tvTemperature)
            val tvMaxMinTemperature: TextView = contentView.findViewById(R.id.tvMaxMinTemperature)
            val tvApparentTemperature: TextView = contentView.findViewById(R.id.tvApparentTemperature)
            val tvApparent: TextView = contentView.findViewById(R.id.tvApparent)

            val locationBean = weatherFetchResult.location
            val weatherQuery = weatherFetchResult.weatherQuery

            // Shows the city when city and district match, otherwise the district; for example,
            // city A with district B shows B.
            tvLocation.text =
                if (locationBean.city == locationBean.district) locationBean.city else locationBean.district

            val curWeather = weatherQuery.curWeather

            // Missing current weather becomes empty strings here and zeros below, so the views
            // show fallbacks instead of failing.
            val skycon = curWeather?.skycon ?: ""
            val skyconDes = curWeather?.skyconDes ?: ""

            ivTemperature.setImageResource(
                IconResourceMapper.getUi16IconRes(
                    skycon
                )
            )
            tvTemperature.text =
                IconResourceMapper.resolveValueOrEmpty(skycon, skyconDes)

            // The range is written min first, then max, so with no current weather it reads 0/0.
            val min = curWeather?.temperatureMin ?: 0
            val max = curWeather?.temperatureMax ?: 0
            tvMaxMinTemperature.text = "$min/$max"

            tvApparentTemperature.text = "${curWeather?.apparentTemperature ?: 0}°"
            tvApparent.text = curWeather?.comfortDes ?: ""

        } else if (entity.code == WidgetType.XPanel_Simple_Weather_42.code) {


            val tvLocation: TextView = contentView.findViewById(R.id.tvLocation)

            val tvApparentTemperature2: TextView = contentView.findViewById(R.id.tvApparentTemperature)
            val ivApparent: ImageView = contentView.findViewById(R.id.ivApparent)

            val locationBean = weatherFetchResult.location
            val weatherQuery = weatherFetchResult.weatherQuery

            tvLocation.text =
                if (locationBean.city == locationBean.district) locationBean.city else locationBean.district

            val curWeather = weatherQuery.curWeather
            tvApparentTemperature2.text = "${curWeather?.apparentTemperature ?: 0}°"
            // The comfort icon is chosen from the comfort level, with a decoded fallback value
            // used when there is no current weather.
            ivApparent.setImageResource(
                IconResourceMapper.getUilIconRes(
                    curWeather?.comfortLevel ?: TextCodec.decode("")
                )
            )

            val dailyWeather = weatherQuery.dailyWeather ?: emptyList()

            // The four forecast slots read indices 0 to 3, so fewer than four days returns early
            // to avoid an index out of range. The location and apparent temperature set above stay
            // in place, and the strip keeps its previous content.
            if (dailyWeather.size < 4) {
                return
            }

            bindDailyForecast(
                dailyWeather,
                contentView.findViewById(R.id.ivTemperature),
                contentView.findViewById(com.lemon.nmbz.R.id.tvTemperature),
                contentView.findViewById(R.id.tvMaxMinTemperature),
                contentView.findViewById(R.id.tvDay),
                0
            )

            bindDailyForecast(
                dailyWeather,
                contentView.findViewById(R.id.ivTemperature2),
                contentView.findViewById(com.lemon.nmbz.R.id.tvTemperature2),
                contentView.findViewById(R.id.tvMaxMinTemperature2),
                contentView.findViewById(R.id.tvDay2),
                1
            )

            bindDailyForecast(
                dailyWeather,
                contentView.findViewById(R.id.ivTemperature3),
                contentView.findViewById(R.id.tvTemperature3),
                contentView.findViewById(R.id.tvMaxMinTemperature3),
                contentView.findViewById(R.id.tvDay3),
                2
            )

            bindDailyForecast(
                dailyWeather,
                contentView.findViewById(R.id.ivTemperature4),
                contentView.findViewById(R.id.tvTemperature4),
                contentView.findViewById(R.id.tvMaxMinTemperature4),
                contentView.findViewById(R.id.tvDay4),
                3
            )
        }
    }

    /**
     * Fills one forecast slot from the day at dayIndex, which must be a valid index into
     * dailyWeather; the caller guarantees this by requiring at least four days. Missing fields
     * fall back to empty text and zero temperatures, and the range uses the same min/max format as
     * the current weather.
     */
    private fun bindDailyForecast(
        dailyWeather: List<WeatherQueryDailyWeather>,
        imageView: ImageView,
        temperatureTextView: TextView,
        rangeTextView: TextView,
        weekdayTextView: TextView,
        dayIndex: Int
    ) {

        val dayWeather = dailyWeather[dayIndex]
        val skycon = dayWeather.skycon ?: ""
        val skyconDes = dayWeather.skyconDes ?: ""

        imageView.setImageResource(IconResourceMapper.getUi16IconRes(skycon))
        temperatureTextView.text = IconResourceMapper.resolveValueOrEmpty(skycon, skyconDes)

        val minTemp = dayWeather.temperatureMin ?: 0
        val maxTemp = dayWeather.temperatureMax ?: 0
        rangeTextView.text = "$minTemp/$maxTemp"

        // 计算并显示星期几
        if (dayIndex >= 2) { // 从第三天起显示星期
            // Slots 0 and 1 keep whatever day label the layout already has. From index 2 on, the
            // weekday comes from adding dayIndex days to today; for example, on a Friday index 2
            // gives Sunday and index 3 gives Monday.
            val calendar = java.util.Calendar.getInstance()
            calendar.add(java.util.Calendar.DAY_OF_WEEK, dayIndex)

            // Each of the seven weekday constants maps to its own decoded label, and any other
            // value yields empty text.
            val dayOfWeek = when (calendar.get(java.util.Calendar.DAY_OF_WEEK)) {
                java.util.Calendar.MONDAY -> TextCodec.decode("")
                java.util.Calendar.TUESDAY -> TextCodec.decode("")
                java.util.Calendar.WEDNESDAY -> TextCodec.decode("")
                java.util.Calendar.THURSDAY -> TextCodec.decode("")
                java.util.Calendar.FRIDAY -> TextCodec.decode("")
                java.util.Calendar.SATURDAY -> TextCodec.decode("")
                java.util.Calendar.SUNDAY -> TextCodec.decode("")
                else -> ""
            }
            weekdayTextView.text = dayOfWeek
        }
    }

    /**
     * Only the background image's alpha changes, and a layout without ivBg is skipped silently.
     */
    fun setBackgroundAlpha(contentView: View, alpha: Int) {
        val ivBg: ImageView? = contentView.findViewById(com.lemon.nmbz.R.id.ivBg)
        ivBg?.let { ImageAlphaHelper.setImageAlpha(it, alpha) }
    }

    fun updateBackgroundColor(
        contentView: View,
        choose: BackgroundColorChoose,
        entity: WidgetConfigEntity
    ) {
        // Returns early when the layout has no ivBg, so the applier is never called without a
        // target.
        val ivBg: ImageView = contentView.findViewById(com.lemon.nmbz.R.id.ivBg) ?: return
        val context: Context = contentView.context
        // BackgroundApplier applies the chosen background, and the lambda is its fallback, which
        // sets a solid colour parsed from a decoded string. Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        BackgroundApplier.applyBackground(context, ivBg, choose) {
            ivBg.setBackgroundColor(Color.parseColor(TextCodec.decode("")))
        }
    }
}
