/*
 * Sets up the edit preview for a record-style creativity widget. It shows three fixed layered
 * images and lets the user change the background colour and the image transparency. The config is
 * loaded lazily from the presenter's saved data, or from defaults for the widget code if none can
 * be parsed. Each edit writes into that same object, so getWidgetKey serializes the user's current
 * choices. Every view lookup goes through requireRootView, so these methods depend on the root
 * view being available.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import java.util.Random
import unnamed.AbstractWidgetView
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

class CreativityRecordEditProvider(entity: WidgetConfigEntity) : AbstractWidgetView(entity) {
    // Default config for this widget's code, independent of the saved one
    private val config: CreativityConfig = CreativityConfig.fromCode(presenter.code)
    /**
     * The fallback applies only when parseConfig returns null; the parsed or default object is
     * created once and then cached.
     */
    private val configLazy: Lazy<CreativityConfig> = lazy {         presenter.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.fromCode(presenter.code) }
    /**
     * Each read returns the same cached instance, so changes made by the setters persist and
     * appear in getWidgetKey.
     */
    private val configFlow: CreativityConfig get() = configLazy.value
    override fun getSubtitle(): String = TextCodec.decode("")

    /**
     * Only background colour and alpha can be edited here, and both start from the current config
     * values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf<EditConfig>(
            EditConfig.BackgroundColor( configFlow.backgroundColor),
            EditConfig.Alpha( configFlow.alpha),
        )
    }

    override fun initContent(context: Context) {
        val ivRecordBase = requireRootView().findViewById<ImageView>(R.id.ivRecordBase)
        val ivRecord = requireRootView().findViewById<ImageView>(R.id.ivRecord)
        val ivRecordLayer = requireRootView().findViewById<ImageView>(R.id.ivRecordLayer)
        ivRecordBase.setImageResource(R.mipmap.img_widget_creativity_record1_22_2)
        ivRecord.setImageResource(R.mipmap.img_widget_creativity_record1_22_3)
        ivRecordLayer.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)
        // Replays the stored choices through the same setters the editor uses, so the first
        // preview matches the config.
        setBackgroundChoice( configFlow.backgroundColor)
        setFontSize(configFlow.alpha)
    }

    /**
     * This font-size hook is used to set alpha: the value is saved as alpha and applied to the
     * background image.
     */
    override fun setFontSize(size: Int) {
        configFlow.alpha=size
        val ivBg1 = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        ImageAlphaHelper.setImageAlpha(ivBg1,size)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        configFlow.backgroundColor=choose
        val ivBg1 = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        // The callback gets a horizontal and a vertical colour pair. Nothing changes unless the
        // background image's drawable is a GradientDrawable.
        BackgroundApplier.applyBackground(requireRootView().context,ivBg1,choose,{colorH,colorV->
            ivBg1.apply {
                (drawable as? GradientDrawable)?.apply {
                    // One of the two pairs is picked at random on each call, so the same choice
                    // can show either orientation.
                    when(Random().nextInt(2)){
                        0->{
                            colors= arrayOf(colorH.begin,  colorH.end).toIntArray()
                        }
                        1->{
                            colors= arrayOf(colorV.begin,  colorV.end).toIntArray()
                        }
                    }
                }
            }
        })
    }

    override fun onShow() {
        // The safe call means a layout without fanFrameLayout simply skips the animation.
        requireRootView().findViewById<FrameLayout>(R.id.fanFrameLayout)?.scheduleLayoutAnimation()
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(configFlow)
    }

    /**
     * The name is ignored; every instance uses the same preview layout.
     */
    override fun resolveIdByName(name: String): Int {
        return R.layout.layout_widget_creativity_record_22_1_preview
    }
}
