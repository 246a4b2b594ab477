package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AbstractWidgetView
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.TwoDigitFormatter
import unnamed.WidgetInfo
import unnamed.WidgetUtils
import java.util.Calendar

class ClockSimpleEditProvider(appWidgetPo: WidgetInfo) : AbstractWidgetView(appWidgetPo) {

    private val _config: ClockCustomConfig by lazy {
        presenter.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.getDefaultConfig(appWidgetPo.code)
    }
    // Default settings of this widget type, used as a fallback by the color callbacks
    private val defaultConfig: ClockCustomConfig = ClockCustomConfig.getDefaultConfig(appWidgetPo.code)
    private val textViews = mutableListOf<TextView>()

    override fun initContent(context: Context) {
        textViews.clear()
        WidgetUtils.collectTextViews(requireRootView(), textViews)

        updateBackgroundColor(_config.backgroundColor)
        updateTextColor(_config.textColor)
        setFontSize(_config.alpha)
        setShowBorder(_config.is24HourFormat)

        if (presenter.code == WidgetType.Clock_Simple_22.code||presenter.code == WidgetType.Clock_Simple_44.code) {
            val date = requireRootView().findViewById<TextView>(R.id.text2)
            val month = TwoDigitFormatter.format(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val day = TwoDigitFormatter.format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            val datetext = month + TextCodec.decode("") + day + ""
            date.text = datetext
        }
    }

    override fun resolveIdByName(name: String): Int {
        return if (name == WidgetType.Clock_Simple_42.code) R.layout.layout_widget_clock_simple_42_1
        else if(name == WidgetType.Clock_Simple_44.code) R.layout.layout_widget_clock_simple_44_1
        else R.layout.layout_widget_clock_simple_22_1
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TimeFormat(_config.is24HourFormat),
        EditConfig.BackgroundColor(_config.backgroundColor),
        EditConfig.Alpha(_config.alpha),
        EditConfig.TextColor(_config.textColor),
    )

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        _config.backgroundColor = choose
        val rootView = requireRootView()
        val context = rootView.context
        val imageView = rootView.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return
        BackgroundApplier.applyBackground(context, imageView, choose) {
            BackgroundApplier.applyBackground(imageView.context, imageView, defaultConfig.backgroundColor) {}
        }
    }

    override fun setFontSize(size: Int) {
        super.setFontSize(size)
        _config.alpha = size
        val imageView = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        if (imageView != null) {
            ImageAlphaHelper.setImageAlpha(imageView, size)
        }
    }

    override fun setTextColor2(bean: ColorBean) {
        _config.textColor = bean
        for (textView in textViews) {
            TextColorHelper.applyTextColor(textView, bean) {
                TextColorHelper.applyTextColor(textView, defaultConfig.textColor) {}
            }
        }
    }

    override fun setShowBorder(show: Boolean) {
        super.setShowBorder(show)
        _config.is24HourFormat = show
        val clock = requireRootView().findViewById<TextClock>(R.id.textClock3)
        if (clock != null) {
            val format = TextCodec.decode(if (show) "" else "")
            clock.format12Hour = format
            clock.format24Hour = format
        }
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(_config)
    }
}
