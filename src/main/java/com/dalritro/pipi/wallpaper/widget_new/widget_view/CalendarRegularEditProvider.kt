/*
 * Builds the editable preview for the regular calendar widget styles, choosing a layout by the
 * presenter's code and keeping one CalendarCustomConfig that every setter writes into.
 * getWidgetKey serializes that same object, so each edit changes the key. initContent first
 * gathers the TextViews, then applies background, text color and alpha, and finally fills in the
 * weekday and lunar date. The text views must be gathered first because setTextColor2 only
 * recolors the gathered list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AbstractWidgetView
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextColorHelper
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class CalendarRegularEditProvider(appWidgetPo: WidgetInfo) : AbstractWidgetView(appWidgetPo) {

    /**
     * Parsed at most once, on first use. A null parse result falls back to the defaults for this
     * widget code, so the setters below have an object to mutate.
     */
    private val configLazy = lazy {
        presenter.parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.fromCode(appWidgetPo.code)
    }

    // 当前样式的默认配置，颜色应用失败时回退使用
    private val defaultConfig = CalendarCustomConfig.fromCode(appWidgetPo.code)

    private fun getConfig(): CalendarCustomConfig = configLazy.value

    private val textViews = mutableListOf<TextView>()

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(getConfig())
    }

    /**
     * The resName argument is ignored; only the presenter code picks the layout. Any code other
     * than the two regular styles gets the cute-clouds layout, the same as Calendar_Regular_2.
     */
    override fun resolveIdByName(resName: String): Int {
        return when {
            presenter.code == WidgetType.Calendar_Regular_1.code -> {
                com.dalritro.pipi.wallpaper.R.layout.layout_widget_non_mainstream_red_22
            }

            presenter.code == WidgetType.Calendar_Regular_2.code -> {
                com.dalritro.pipi.wallpaper.R.layout.layout_widget_cute_clouds_22
            }

            else -> {
                com.dalritro.pipi.wallpaper.R.layout.layout_widget_cute_clouds_22
            }
        }
    }

    override fun initContent(context: Context) {
        // 清空并重新收集 TextView
        textViews.clear()
        // Must run before the setTextColor2 call below, which only colors views in this list.
        WidgetUtils.collectTextViews(requireRootView(), textViews)

        setBackgroundChoice(getConfig().backgroundColor)
        setTextColor2(getConfig().textColor)

        val alpha = getConfig().alpha
        // The saved alpha goes through setFontSize, which here sets the background image alpha;
        // for example, an alpha of 80 is written back to the config and applied to ivBg.
        setFontSize(alpha)

        val weekDay = WidgetUtils.getWeekdayName()
        requireRootView().findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.textClock2).text = weekDay


        val lunarDate = MyAppWidgetHelper.getLunarDate()
        requireRootView().findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.textClock4).text = lunarDate
    }

    override fun setBackgroundChoice(backgroundColor: BackgroundColorChoose) {
        getConfig().backgroundColor = backgroundColor
        val rootView = requireRootView()
        val context = rootView.context
        // If the layout has no ivBg, the config is still updated but nothing is drawn.
        val ivBg = rootView.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return
        // The lambda runs when the chosen background cannot be applied and retries with the style
        // default. That retry's own failure callback is empty, so nothing further is tried.
        BackgroundApplier.applyBackground(context, ivBg, backgroundColor) {
            BackgroundApplier.applyBackground(ivBg.context, ivBg, defaultConfig.backgroundColor) {}
        }
    }

    override fun setTextColor2(colorBean: ColorBean) {
        getConfig().textColor = colorBean
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(
                textView = textView,
                colorBean = colorBean,
                onDisabled = {
                    TextColorHelper.applyTextColor(textView, defaultConfig.textColor) {}
                }
            )
        }
    }

    override fun setFontSize(progress: Int) {
        super.setFontSize(progress)
        getConfig().alpha = progress
        val ivBg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        ivBg?.let {
            ImageAlphaHelper.setImageAlpha(it, progress)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfig().backgroundColor),
            EditConfig.Alpha(getConfig().alpha),
            EditConfig.TextColor(getConfig().textColor),
        )
    }

}
