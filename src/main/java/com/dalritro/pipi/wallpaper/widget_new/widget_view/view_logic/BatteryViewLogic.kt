/*
 * Builds and updates the battery view for several panel widget styles, picking the layout and the
 * parts to touch from the widget code. createView must be called first: it inflates the layout for
 * the code, stores it as rootView and replaces the stored entity, and each update method works on
 * that root. The update methods only act for the codes they list, so a style without a given part
 * is left alone. Battery text and images are refreshed from NewAppWidgetManager.deviceStatus each
 * time updateBatteryLevel is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity

class BatteryViewLogic(entity:WidgetConfigEntity) {

    var rootView: View? = null
    /**
     * Set from the constructor but replaced by the entity passed to createView, which decides
     * every later code check.
     */
    private var provider: WidgetConfigEntity = entity

    /**
     * An unknown code gets an empty FrameLayout, so the later lookups find nothing and the update
     * methods do nothing for it.
     */
    fun createView(context: Context, entity:WidgetConfigEntity): View {
        val batteryWidgetView = when (entity.code) {
            WidgetType.XPanel_Strange_Face.code -> LayoutInflater.from(context).inflate(
                R.layout.view_widget_strange_face_power_22_1,
                null
            )

            WidgetType.XPanel_Panda.code -> LayoutInflater.from(context)
                .inflate(R.layout.view_widget_panda_power_22_1, null)

            WidgetType.XPanel_Pill.code -> LayoutInflater.from(context)
                .inflate(R.layout.view_widget_power_pill_22, null)

            WidgetType.XPanel_Expression_12.code -> LayoutInflater.from(context)
                .inflate(R.layout.view_widget_expression_battery_12_1, null)

            WidgetType.XPanel_Expression_21.code -> LayoutInflater.from(context)
                .inflate(R.layout.view_widget_expression_battery_21_1, null)

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> LayoutInflater.from(context)
                .inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)

            else -> FrameLayout(context)
        }
        // The view is sized as a square with the 140dp dimension on both sides.
        val dimen140 = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        batteryWidgetView.layoutParams = ViewGroup.LayoutParams(dimen140, dimen140)

        this.rootView = batteryWidgetView
        this.provider = entity
        return batteryWidgetView
    }

    /**
     * Only the two expression styles and the milk tea bear style have a tinted background image;
     * other codes, a missing root or a missing ivBg leave this a no-op.
     */
    fun updateAlpha(i: Int) {
        if (listOf(WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code,WidgetType.XPanel_Mlik_TEA_BEAR_22.code).contains(provider.code)) {
            val root = rootView ?: return
            val bg = root.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return
            ImageAlphaHelper.setImageAlpha(bg, i)
        }
    }

    /**
     * The pill style is included here but not in updateAlpha, so it can change background color
     * but not alpha.
     */
    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        if (listOf(WidgetType.XPanel_Pill.code, WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code , WidgetType.XPanel_Mlik_TEA_BEAR_22.code).contains(provider.code)) {
            val root = rootView ?: return
            val context = root.context
            val bg = root.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return
            // The callback restores each style's own background: the pill and milk tea bear
            // images, or transparent for the expression styles.
            BackgroundApplier.applyBackground(context, bg, choose, {
                if (provider.code == WidgetType.XPanel_Pill.code) {
                    bg.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
                } else if(provider.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code){
                    bg.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                }else{
                    bg.setBackgroundResource(android.R.color.transparent)
                }
            })
        }
    }


    /**
     * Either text view may be absent in a layout; each found one is colored on its own, and a null
     * rootView means neither is found.
     */
    fun updateTextColor(bean: ColorBean) {
        val batteryText = rootView?.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery)
        val textPre = rootView?.findViewById<TextView>(R.id.tvPre)
        // The default is built per widget code, so the fallback color for the battery text depends
        // on the style.
        val default = BatteryCustomConfig.createDefault(provider.code)
        if(batteryText!=null){
            TextColorHelper.applyTextColor(batteryText , bean) {
                batteryText.setTextColor(default.textColor.color)
            }
        }
        if(textPre!=null){
            // The prefix text falls back to a fixed color, one for the milk tea bear style and
            // another for all other styles.
            TextColorHelper.applyTextColor(textPre , bean) {
                if(provider.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code){
                    textPre.setTextColor(Color.parseColor(TextCodec.decode("")))
                }else{
                    textPre.setTextColor(Color.parseColor(TextCodec.decode("")))
                }
            }
        }

    }

    /**
     * A null rootView, meaning createView has not run, makes this a no-op; codes not listed below
     * are ignored.
     */
    fun updateBatteryLevel() {
        val root = rootView ?: return
        val deviceStatus = NewAppWidgetManager.deviceStatus
        when (provider.code) {
            // These styles show the level with a percent sign, e.g. 57 shows "57%", and pass the
            // same number as the status image level.
            WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Panda.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                root.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery).text =
                    "${deviceStatus.primaryCount}%"
                val ivStatus = root.findViewById<ImageView>(R.id.ivStatus)
                ivStatus.setImageLevel(deviceStatus.primaryCount)

            }

            // The pill style shows the bare number and a progress bar whose drawable switches at
            // 20: 15 uses progress2 and 20 uses progress1.
            WidgetType.XPanel_Pill.code -> {
                root.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery).text =
                    "${deviceStatus.primaryCount}"
                val pbBattery = root.findViewById<SimpleHorizontalProgressBar>(com.lemon.nmbz.R.id.pbBattery)
                if (deviceStatus.primaryCount < 20) {
                    pbBattery.progressBarDrawable = ContextCompat.getDrawable(
                        root.context,
                        R.drawable.bg_widget_power_pill_progress2
                    )
                } else {
                    pbBattery.progressBarDrawable = ContextCompat.getDrawable(
                        root.context,
                        R.drawable.bg_widget_power_pill_progress1
                    )
                }
                pbBattery.progress = deviceStatus.primaryCount
            }

            // The expression styles have no battery text; only the bar image's level changes with
            // the battery count.
            WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Expression_12.code -> {
                root.findViewById<ImageView>(R.id.appBar1).setImageLevel(deviceStatus.primaryCount)
            }
        }
    }


}
