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
import unnamed.WidgetInfo
import unnamed.WidgetUtils

class ClockKulomiEditProvider(appWidgetPo: WidgetInfo) : AbstractWidgetView(appWidgetPo) {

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

        if (presenter.code == WidgetType.Clock_Kulomi_42.code) {
            val week=requireRootView().findViewById<TextView>(R.id.textClock3)
            week.text=WidgetUtils.getWeekdayName()
        }
    }

    override fun resolveIdByName(name: String): Int {
        return if (name == WidgetType.Clock_Kulomi_42.code) R.layout.layout_widget_clock_kulomi_42_1
        else R.layout.layout_widget_clock_kulomi_22_1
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
        val clock = requireRootView().findViewById<TextClock>(R.id.textClock1)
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
