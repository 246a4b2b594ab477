/*
 * Holds the settings of a quick-start bar widget (the apps it shows, its text colour, its
 * background choice and an alpha value) and builds a default for each widget type. create matches
 * the type code against WidgetType entries and returns a new config. Only the length and content
 * of the app list change between types. Every branch sets alpha to 100 and builds both colours
 * from TextCodec-decoded text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.TextCodec

/**
 * As a data class, equals, hashCode and copy cover all four properties. Because they are var,
 * changing a config that sits in a hash-based collection changes its hash. alpha is not
 * range-checked here.
 */
@Keep
data class QuickStartBarConfig(
    //小组件所显示的配置信息
    var barItems: List<QuickStartApp4DbBean>,
    //小组件文字颜色配置
    var textColor: ColorBean,
    //小组件背景颜色配置
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /**
         * Each call builds fresh objects, so a caller may edit the result without changing later
         * defaults. Codes are tried in order, and any code other than the three listed falls to
         * the else branch. For example, Quick_Start_Bar_22.code gives three items and any unlisted
         * code gives four.
         */
        fun create(widgetType: String): QuickStartBarConfig {
            return when (widgetType) {
                // A single item. Color.parseColor throws IllegalArgumentException when the decoded
                // text is not a colour it recognises, so create only returns if that text parses.
                WidgetType.Quick_Start_Bar_12.code -> QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            appPackName = AppEnum.WEI_XIN.appPackage,
                            appName = AppEnum.WEI_XIN.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode("")),
                    alpha = 100
                )
                // Also a single item, but from a different AppEnum entry than the 12 case.
                WidgetType.Quick_Start_Bar_21.code -> QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            appPackName = AppEnum.KUAI_SHOU.appPackage,
                            appName = AppEnum.KUAI_SHOU.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode("")),
                    alpha = 100
                )
                // Three items. The else branch below repeats these three in the same order and
                // appends the entry used by the 21 case, giving four.
                WidgetType.Quick_Start_Bar_22.code -> QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            appPackName = AppEnum.WEI_XIN.appPackage,
                            appName = AppEnum.WEI_XIN.appName
                        ), QuickStartApp4DbBean(
                            appPackName = AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            appName = AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ), QuickStartApp4DbBean(
                            appPackName = AppEnum.WEI_BO.appPackage,
                            appName = AppEnum.WEI_BO.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode("")),
                    alpha = 100
                )
                else -> QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            appPackName = AppEnum.WEI_XIN.appPackage,
                            appName = AppEnum.WEI_XIN.appName
                        ), QuickStartApp4DbBean(
                            appPackName = AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            appName = AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ), QuickStartApp4DbBean(
                            appPackName = AppEnum.WEI_BO.appPackage,
                            appName = AppEnum.WEI_BO.appName
                        ), QuickStartApp4DbBean(
                            appPackName = AppEnum.KUAI_SHOU.appPackage,
                            appName = AppEnum.KUAI_SHOU.appName
                        )
                    ),
                    textColor = ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                    backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
