package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.AbstractWidgetView
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.WidgetInfo

class CreativityFanEditProvider(info: WidgetInfo) : AbstractWidgetView(info) {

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
        val ivFanBase = requireRootView().findViewById<ImageView>(R.id.ivFanBase)
        val ivFan = requireRootView().findViewById<ImageView>(R.id.ivFan)
        val ivFanLayer = requireRootView().findViewById<ImageView>(R.id.ivFanLayer)

        when (presenter.code) {
            WidgetType.Creativity_Fan3_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan3_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan3_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan3_22_2)
            }
            WidgetType.Creativity_Fan2_22.code -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan2_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan2_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan2_22_2)
            }
            else -> {
                ivFanBase.setImageResource(R.mipmap.img_widget_creativity_fan1_22_4)
                ivFan.setImageResource(R.mipmap.img_widget_creativity_fan1_22_3)
                ivFanLayer.setImageResource(R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }

        updateBackgroundColor(_config.backgroundColor)
        setFontSize(_config.alpha)
    }

    override fun onShow() {
        val viewAnimator = requireRootView().findViewById<FrameLayout>(R.id.fanFrameLayout)
        viewAnimator?.scheduleLayoutAnimation()
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        _config.backgroundColor = choose
        val bg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        BackgroundApplier.applyBackground(requireRootView().context, bg, choose) {
            ImageAlphaHelper.setImageAlpha(bg, defaultConfig.alpha)
        }
    }

    override fun getSubtitle(): String = TextCodec.decode("")

    override fun setFontSize(alpha: Int) {
        _config.alpha = alpha
        val bg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        ImageAlphaHelper.setImageAlpha(bg, alpha)
    }

    override fun resolveIdByName(type: String): Int {
        return when(type) {
            WidgetType.Creativity_Fan3_22.code -> R.layout.layout_widget_creativity_fan_22_2_preview
            else -> R.layout.layout_widget_creativity_fan_22_1_preview
        }
    }

}
