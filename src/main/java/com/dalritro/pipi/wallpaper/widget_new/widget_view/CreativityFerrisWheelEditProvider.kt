package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AbstractWidgetView
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.WidgetInfo

class CreativityFerrisWheelEditProvider(info: WidgetInfo) : AbstractWidgetView(info) {

    private val configLazy = lazy {
        presenter.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(presenter.code)
    }

    private val defaultConfig = CreativityConfig.fromCode(presenter.code)

    override fun getWidgetKey(): String = GsonUtils.toJson(_config)

    private val _config: CreativityConfig by configLazy

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(_config.backgroundColor),
            EditConfig.Alpha(_config.alpha)
        )
    }

    override fun initContent(context: Context) {
        updateBackgroundColor(_config.backgroundColor)
        setFontSize(_config.alpha)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        _config.backgroundColor = choose
        val bg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.bg)
        BackgroundApplier.applyBackground(requireRootView().context, bg, choose) {
            ImageAlphaHelper.setImageAlpha(bg, defaultConfig.alpha)
        }
    }

    override fun setFontSize(alpha: Int) {
        _config.alpha = alpha
        val bg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.bg)
        ImageAlphaHelper.setImageAlpha(bg, alpha)
    }

    override fun resolveIdByName(type: String): Int {
        return R.layout.layout_widget_creativity_ferriswheel_22_1
    }

}
