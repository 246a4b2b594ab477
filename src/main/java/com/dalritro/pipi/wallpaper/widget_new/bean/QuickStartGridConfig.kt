/*
 * Holds the settings of a quick-start grid widget: text colour, background, alpha, icon column
 * setup, icon corner and app list. createDefault builds a fresh default set for a given widget
 * type code. It matches the code against three grid types and falls back to a generic config for
 * any other string. The branches differ mainly in the IconColumnNumBean they pass. @Keep tells
 * code shrinkers to keep the class and its members.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.TextCodec

/**
 * As a data class with var properties, equals, hashCode and copy() cover all six fields. Editing a
 * field in place changes the hash code, so an instance used as a map or set key must not be
 * mutated.
 */
@Keep
data class QuickStartGridConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
    var iconColumnNum: IconColumnNumBean,
    var iconCorner: EditConfig.IconCorner,
    var appList: List<QuickStartApp4DbBean>
) {
    companion object {
        /**
         * `when` compares widgetType to each code with equals, so an unknown or differently cased
         * string reaches the else branch. Every call asks
         * QuickStartWidgetHelper.getAllAppDbBeans() for the app list again.
         */
        fun createDefault(widgetType: String): QuickStartGridConfig {
            return when (widgetType) {
                // The three grid types pass IconColumnNumBean arguments (2, 2, 4), (5, 4, 6) and
                // (5, 5, 5) respectively; their other values are identical.
                WidgetType.Quick_Start_Grid_22.code -> {
                    QuickStartGridConfig(
                        ColorBean.fromColor(-1),
                        BackgroundColorChoose.fromString(TextCodec.decode("")),
                        100,
                        IconColumnNumBean(2, 2, 4),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }
                WidgetType.Quick_Start_Grid_42.code -> {
                    QuickStartGridConfig(
                        ColorBean.fromColor(-1),
                        BackgroundColorChoose.fromString(TextCodec.decode("")),
                        100,
                        IconColumnNumBean(5, 4, 6),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }
                WidgetType.Quick_Start_Grid_44.code -> {
                    QuickStartGridConfig(
                        ColorBean.fromColor(-1),
                        BackgroundColorChoose.fromString(TextCodec.decode("")),
                        100,
                        IconColumnNumBean(5, 5, 5),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }
                else -> {
                    // -1 is the ARGB int 0xFFFFFFFF, the same value as Color.WHITE, so this
                    // fallback has the same text colour as the sized branches. Only
                    // IconColumnNumBean() uses its own defaults here.
                    QuickStartGridConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromString(TextCodec.decode("")),
                        100,
                        IconColumnNumBean(),
                        EditConfig.IconCorner(),
                        QuickStartWidgetHelper.getAllAppDbBeans()
                    )
                }
            }
        }
    }
}
