/*
 * Drives a work-week calendar widget: today's day of week picks the weekday or weekend panel,
 * fills the Monday to Friday date labels, and chooses a per-day image and countdown text, while
 * the banner variant moves and relabels its title with per-day margins. Date text comes from
 * getWeekDateLabels, which walks the current Sunday-started week. The only state is dayTextViews,
 * which clearTextViews refills from a root view and updateTextColor then reads, so clearTextViews
 * must run first on the same root. Resource names are built at run time and resolved with
 * getIdentifier.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import java.util.Calendar

class CalendarWorkerViewLogic {

    /**
     * Filled by clearTextViews and replaced, not appended, on each call; stays empty until that
     * method runs.
     */
    private val dayTextViews = mutableListOf<TextView>()

    /**
     * 1、周一 - 周五：显示 clWorkDay 根部视图
     * 2、周六 - 周日：显示 clWeekends 根部视图
     */
    fun updateWeekdayLayout(context: Context, root: View) {
        // 直接获取当前星期（1 - 7）
        val dateForWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val work = root.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val weekends = root.findViewById<ConstraintLayout>(R.id.clWeekends)

        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so only these two values show the
        // weekend panel, and they skip all date and countdown work.
        if (dateForWeek == Calendar.SATURDAY || dateForWeek == Calendar.SUNDAY) {
            work.visibility = View.GONE
            weekends.visibility = View.VISIBLE
        } else {
            work.visibility = View.VISIBLE
            weekends.visibility = View.GONE

            // Seven labels with Sunday at index 0, so indexes 1 to 5 line up with Monday to Friday
            // in the loop below.
            val dates = getWeekDateLabels()
            (1..5).forEach { number ->
                val matchedDay = context.resources.getIdentifier(
                    TextCodec.decode("") + number,
                    TextCodec.decode(""),
                    context.packageName
                )
                // getIdentifier returns 0 when no resource has that name, so that day is skipped.
                if (matchedDay == 0) return@forEach
                root.findViewById<TextView>(matchedDay)?.let { it.text = dates[number] }
            }

            val daysFromMonday = when(dateForWeek) {
                Calendar.TUESDAY -> 2
                Calendar.WEDNESDAY -> 3
                Calendar.THURSDAY -> 4
                Calendar.FRIDAY -> 5
                else -> 1
            }

            val resId = context.resources.getIdentifier(TextCodec.decode("") + daysFromMonday, TextCodec.decode(""), context.packageName)
            root.findViewById<ImageView>(R.id.ivImage)?.setImageResource(resId)

            // Days left before Friday: Wednesday gives 5 - 3 = 2, and Friday gives 0, which gets
            // its own text instead of a number.
            val dayUntilFriday = 5 - daysFromMonday
            root.findViewById<TextView>(R.id.tvUntilFriday)?.apply {
                if (dayUntilFriday == 0) {
                    text = TextCodec.decode("")
                } else {
                    text = TextCodec.decode("") + dayUntilFriday + ""
                }
            }
        }
    }

    /**
     * Sets a per-day background image, then moves tvTitle's four margins through a ConstraintSet
     * and writes the day label; Saturday and Sunday share the value 6.
     */
    fun updateWeekdayBanner(context: Context, root: View) {
        val dateForWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        val daysFromMonday = when(dateForWeek) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }

        val resId = context.resources.getIdentifier(TextCodec.decode("") + daysFromMonday, TextCodec.decode(""), context.packageName)
        root.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(resId)

        // If either view is missing the method stops here, after the background image is already
        // set.
        val clRootView = root.findViewById<ConstraintLayout>(R.id.clRootView)?: return
        val tvTitle = root.findViewById<TextView>(com.lemon.nmbz.R.id.tvTitle)?: return
        val set = ConstraintSet()
        // clone copies the layout's current constraints so that the setMargin calls below change
        // only margins.
        set.clone(clRootView)
        val marStart: Int
        val marTop : Int
        val marEnd : Int
        val marBottom : Int
        // Monday and Tuesday each get their own margins, Wednesday to Friday share one set, and
        // the weekend value 6 takes the else branch.
        when(daysFromMonday) {
            1 /* 周一 */ -> {
                marStart = context.getDimenPixelSize(R.dimen.pipi_dp_70)
                marTop = context.getDimenPixelSize(R.dimen.pipi_dp_59)
                marEnd = context.getDimenPixelSize(R.dimen.pipi_dp_26)
                marBottom = context.getDimenPixelSize(R.dimen.pipi_dp_70)
            }

            2 /* 周二 */ -> {
                marStart = context.getDimenPixelSize(R.dimen.pipi_dp_81)
                marTop = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marEnd = context.getDimenPixelSize(R.dimen.pipi_dp_9)
                marBottom = context.getDimenPixelSize(R.dimen.pipi_dp_44)
            }

            3, 4, 5 /* 周三、周四、周五 */ -> {
                marStart = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                marTop = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                marEnd = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marBottom = context.getDimenPixelSize(R.dimen.pipi_dp_45)
            }

            else /* 周六、周日 */ -> {
                marStart = context.getDimenPixelSize(R.dimen.pipi_dp_39)
                marTop = context.getDimenPixelSize(R.dimen.pipi_dp_63)
                marEnd = context.getDimenPixelSize(R.dimen.pipi_dp_57)
                marBottom = context.getDimenPixelSize(R.dimen.pipi_dp_66)
            }
        }

        set.setMargin(com.lemon.nmbz.R.id.tvTitle, ConstraintSet.START, marStart)
        set.setMargin(com.lemon.nmbz.R.id.tvTitle, ConstraintSet.TOP, marTop)
        set.setMargin(com.lemon.nmbz.R.id.tvTitle, ConstraintSet.END, marEnd)
        set.setMargin(com.lemon.nmbz.R.id.tvTitle, ConstraintSet.BOTTOM, marBottom)
        set.applyTo(clRootView)
        // weekLabels has six entries, so daysFromMonday 1 to 6 maps to indexes 0 to 5, and both
        // weekend days read the last label.
        tvTitle.text = weekLabels[daysFromMonday -1]
        tvTitle.requestLayout()
    }

    /**
     * 本周（以周日为一周开始）七天对应的日期文本
     */
    private fun getWeekDateLabels(): List<String> {
        val calendar = Calendar.getInstance()
        // Because the week starts on Sunday, setting DAY_OF_WEEK to Sunday moves back to the
        // Sunday on or before today. For example, Wednesday the 15th starts the list at Sunday the
        // 12th.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val datePairs = mutableListOf<String>()
        (1..7).forEach { _ ->
            val month = 1 + calendar[Calendar.MONTH]
            // Calendar.MONTH is zero-based, hence the +1 above. The add below rolls over month
            // ends, so a week spanning two months gets the right month on each label.
            val day = calendar[Calendar.DAY_OF_MONTH]
            datePairs.add("$month" + "" + "$day" + "")
            calendar.add(Calendar.DATE, 1)
        }
        return datePairs
    }

    /**
     * Besides clearing, it refills dayTextViews with every text view found under root, ready for
     * updateTextColor.
     */
    fun clearTextViews(root: View) {
        dayTextViews.clear()
        WidgetUtils.collectTextViews(root, dayTextViews)
    }

    fun updateTextColor(root: View, widget: WidgetConfigEntity, textColor: ColorBean, disableColor: ColorBean) {
        // The 22 variant colours every collected view alike; the 42 variant gives the five weekday
        // date views a lighter shifted colour; any other code changes nothing.
        if (widget.code == WidgetType.Calendar_Worker_22.code) {
            dayTextViews.forEach { textView ->
                TextColorHelper.applyTextColor(textView, textColor) { textView.setTextColor(disableColor.color) }
            }
        } else if (widget.code == WidgetType.Calendar_Worker_42.code) {
            // 需要将这些文字变淡
            val matchedDates = (1..5).map {
                val resId = root.context.resources.getIdentifier(TextCodec.decode("") + it, TextCodec.decode(""), root.context.packageName)
                resId
            }
            // Weekday date views are left out here because they get the shifted colour below.
            dayTextViews.filterNot { it.id in matchedDates }.forEach { textView ->
                TextColorHelper.applyTextColor(textView, textColor) { textView.setTextColor(disableColor.color) }
            }
            val shiftedColor = shiftColorHsv(textColor.color)

            val shiftedColorBean = ColorBean(shiftedColor, textColor.disable)
            matchedDates.forEach { resId ->
                root.findViewById<TextView>(resId)?.let {
                    TextColorHelper.applyTextColor(it, shiftedColorBean) {
                        it.setTextColor(Color.parseColor(TextCodec.decode("")))
                    }
                }
            }
        }
    }

    /**
     * Lowers saturation and raises brightness by 0.2 each, so HSV (210, 0.8, 0.6) becomes (210,
     * 0.6, 0.8), a paler shade of the same hue.
     */
    private fun shiftColorHsv(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] -= 0.2f // 降低纯度，更淡
        hsv[2] += 0.2f // 增加亮度，更白
        return Color.HSVToColor(hsv)
    }

    /**
     * Banner titles indexed by daysFromMonday - 1: Monday to Friday, then one shared weekend
     * label.
     */
    private val weekLabels = listOf(
        TextCodec.decode(""),
        TextCodec.decode(""),
        TextCodec.decode(""),
        TextCodec.decode(""),
        TextCodec.decode(""),
        TextCodec.decode("")
    )
}
