/*
 * Fills a weekday-themed student calendar widget. It picks a background drawable and a set of
 * texts from the current day of the week, then tints every text view it has gathered.
 * Calendar.DAY_OF_WEEK is mapped to one of six slots: Monday to Friday each get their own, and
 * Saturday and Sunday share the last. resetTextViews fills a text view list that updateTextColor
 * reads, so resetTextViews must run on a view before its colors are updated. The widget code from
 * WidgetInfo also decides which texts and drawable are used, and for the background, so does
 * config.isBoy().
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.WidgetUtils
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetInfo

class CalendarStudentViewLogic {

    /**
     * Holds the text views of the last view passed to resetTextViews. It stays empty until that
     * call, and still holds an older layout's views if the call is not repeated after a new one is
     * inflated.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Six entries, indexed by the 0..5 week slot from updateTexts, used only for the
     * Calender_Student_22 title.
     */
    private val weekdays = listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Six rows of four strings, one row per week slot, filling tvText1..tvText4 for the
     * Calender_Student_42 code.
     */
    private val bgTexts = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )
    /**
     * Same shape as bgTexts; entry [w][i] fills tvPinyin(i+1) next to tvText(i+1).
     */
    private val bgPinyins = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )

    /**
     * 重置并重新收集文本视图列表
     */
    fun resetTextViews(view: View) {
        // Clearing first keeps views from an earlier layout out of the list; without it, each call
        // would add duplicates.
        textViews.clear()
        WidgetUtils.collectTextViews(view, textViews)
    }

    /**
     * 更新文本颜色
     */
    fun updateTextColor(
        view: View,
        textGradientBean: ColorBean,
        bgTextGradient: ColorBean
    ) {
        // Each gathered view gets the text gradient. The block passed to the helper sets
        // bgTextGradient.color as a solid color, and TextColorHelper decides when that block runs.
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(
                textView,
                textGradientBean
            ) {
                textView.setTextColor(bgTextGradient.color)
            }
        }
    }

    /**
     * 设置背景图片
     */
    fun setBackgroundImage(
        context: Context,
        view: View,
        config: StudentCalendarConfig,
        widgetInfo: WidgetInfo
    ) {
        // Calendar numbers Sunday as 1 through Saturday as 7. Wednesday (4) gives index 3, while
        // Sunday (1) and Saturday (7) both fall to else and give 6. The resulting 1..6 is appended
        // to a resource name prefix.
        val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        val index = when (day) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }
        // --- 使用解码后的字符串拼接资源名 ---
        val bgResId = if (config.isBoy() && widgetInfo.code == WidgetType.Calender_Student_42.code) {
            // Branches are checked in order: boy with the Calender_Student_42 code, boy with the
            // Calender_Student_22 code, then Calender_Student_42 for anyone else. Every other
            // case, including a non-boy Calender_Student_22 or any other code, takes the last
            // branch. getIdentifier returns 0 when no resource of that name and type exists.
            context.resources.getIdentifier(
                "${StringDecoder.decode("")}$index",
                StringDecoder.decode(""),
                context.packageName
            )
        } else if (config.isBoy() && widgetInfo.code == WidgetType.Calender_Student_22.code) {
            context.resources.getIdentifier(
                "${StringDecoder.decode("")}$index",
                StringDecoder.decode(""),
                context.packageName
            )
        } else if (widgetInfo.code == WidgetType.Calender_Student_42.code) {
            context.resources.getIdentifier(
                "${StringDecoder.decode("")}$index",
                StringDecoder.decode(""),
                context.packageName
            )
        } else {
            context.resources.getIdentifier(
                "${StringDecoder.decode("")}$index",
                StringDecoder.decode(""),
                context.packageName
            )
        }
        // If the view has no ivViewBg, no image is set.
        view.findViewById<ImageView?>(R.id.ivViewBg)?.setImageResource(bgResId)
    }

    /**
     * 更新文本
     */
    fun updateTexts(
        view: View,
        widgetInfo: WidgetInfo
    ) {
        val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        // Same day mapping as setBackgroundImage but zero-based. Wednesday gives 2, and Saturday
        // and Sunday give 5, matching the six entries of weekdays, bgTexts and bgPinyins.
        val week = when (day) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            else -> 5
        }

        // 按小组件类型更新文本
        when(widgetInfo.code) {
            // There is no else branch, so widget codes other than these two leave the texts
            // unchanged. This title id comes from com.lemon.nmbz.R, not the app's own R used
            // everywhere else here.
            WidgetType.Calender_Student_22.code -> {
                view.findViewById<TextView?>(com.lemon.nmbz.R.id.tvTitle)?.text = weekdays[week]
            }
            WidgetType.Calender_Student_42.code -> {
                view.findViewById<TextView?>(R.id.tvText1)?.text = bgTexts[week][0]
                view.findViewById<TextView?>(R.id.tvText2)?.text = bgTexts[week][1]
                view.findViewById<TextView?>(R.id.tvText3)?.text = bgTexts[week][2]
                view.findViewById<TextView?>(R.id.tvText4)?.text = bgTexts[week][3]
                view.findViewById<TextView?>(R.id.tvPinyin1)?.text = bgPinyins[week][0]
                view.findViewById<TextView?>(R.id.tvPinyin2)?.text = bgPinyins[week][1]
                view.findViewById<TextView?>(R.id.tvPinyin3)?.text = bgPinyins[week][2]
                view.findViewById<TextView?>(R.id.tvPinyin4)?.text = bgPinyins[week][3]
            }
        }
    }
}
