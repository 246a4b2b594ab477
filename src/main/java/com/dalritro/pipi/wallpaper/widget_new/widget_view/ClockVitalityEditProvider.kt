package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.AbstractWidgetView
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class ClockVitalityEditProvider(widgetConfig: WidgetConfigEntity) : AbstractWidgetView(widgetConfig) {

    private val textViews = mutableListOf<TextView>()

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(_config)
    }

    override fun setTextColor2(bean: ColorBean) {
        _config.textColor = bean
        for (textView in textViews) {
            TextColorHelper.applyTextColor(textView, bean) {
                TextColorHelper.applyTextColor(textView, config.textColor) {}
            }
        }
    }

    /**
     * 设置 Alpha
     *
     */
    override fun setFontSize(fontSize: Int) {
        super.setFontSize(fontSize)
        _config.alpha = fontSize
        val img = requireRootView().findViewById<ImageView?>(com.lemon.nmbz.R.id.ivBg) ?: return
        ImageAlphaHelper.setImageAlpha(img, fontSize)
    }

    /**
     * 设置时间格式
     *
     * @param isVisible 是否使用24小时制
     */
    override fun setShowBorder(isVisible: Boolean) {
        super.setShowBorder(isVisible)
        _config.is24HourFormat = isVisible
        val textClock = requireRootView().findViewById<TextClock?>(R.id.textClock2)
        if (textClock != null) {
            val format = if (presenter.code == WidgetType.Clock_Vitality_22.code) {
                TextCodec.decode(if (isVisible) "" else "")
            } else {
                TextCodec.decode(if (isVisible) "" else "")
            }
            textClock.format12Hour = format
            textClock.format24Hour = format
        }
    }

    // 默认配置
    private val config: ClockCustomConfig = ClockCustomConfig.getDefaultConfig(widgetConfig.code)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TimeFormat(_config.is24HourFormat),
        EditConfig.BackgroundColor(_config.backgroundColor),
        EditConfig.Alpha(_config.alpha),
        EditConfig.TextColor(_config.textColor)
    )

    override fun initContent(context: Context) {
        textViews.clear()
        WidgetUtils.collectTextViews(requireRootView(), textViews)
        updateBackgroundColor(_config.backgroundColor)
        updateTextColor(_config.textColor)
        setFontSize(_config.alpha)
        setShowBorder(_config.is24HourFormat)
        val calendar: Calendar = Calendar.getInstance()
        val i = calendar.get(Calendar.DAY_OF_WEEK)
        val packageName = context.packageName
        val resourceId = context.resources.getIdentifier(TextCodec.decode("") + i, TextCodec.decode(""), packageName)
        if (resourceId != 0) {
            requireRootView().findViewById<ImageView>(R.id.ivWeekDay).setImageResource(resourceId)
        }
    }

    override fun resolveIdByName(name: String): Int {
        return if (name == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else{
            R.layout.layout_widget_clock_vitality_22_1
        }
    }

    override fun setBackgroundChoice(background: BackgroundColorChoose) {
        _config.backgroundColor = background
        val rootView: View = requireRootView()
        val context = rootView.context
        val img = rootView.findViewById<ImageView?>(com.lemon.nmbz.R.id.ivBg) ?: return
        BackgroundApplier.applyBackground(context, img, background) {
            ImageAlphaHelper.setImageAlpha(img, config.alpha)
        }
    }

    private val _config: ClockCustomConfig by lazy {
        val config = presenter.parseConfig(ClockCustomConfig::class.java)
        config ?: ClockCustomConfig.getDefaultConfig(widgetConfig.code)
    }
}
