/*
 * Shows one week of day-of-month numbers in seven column text views under seven title views,
 * colouring today's number and placing an arrow under today's title. The constructor inflates the
 * layout, applies styled attributes through the public setters, then calls highlightToday.
 * highlightToday first resets every number to weekDayColor, then fills in the dates and moves the
 * arrow with a ConstraintSet. The two colour fields are shared state: they are set once from
 * attributes and read on every highlightToday call, so later refreshes keep the configured
 * colours.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.TextCodec
import unnamed.WidgetUtils
import java.util.Calendar

class OneWeekCalendarView : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    /**
     * Colour for ordinary date numbers; only the attrs branch changes it, so it stays black when
     * the view is built without attributes.
     */
    private var weekDayColor = Color.BLACK
    /**
     * Colour for today's number, applied by highlightToday after every number has been reset to
     * weekDayColor.
     */
    private var todayColor = Color.BLACK

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_widget_calendar_one_week, this)

        attrs?.let {
            val array =
                context.obtainStyledAttributes(it, R.styleable.OneWeekCalendarView)
            val weekDayTitleColor = array.getColor(
                6,
                Color.BLACK
            )
            weekDayColor = array.getColor(
                4,
                Color.BLACK
            )
            // Read after weekDayColor so that an unset today colour falls back to the configured
            // weekday colour rather than to black.
            todayColor = array.getColor(3, weekDayColor)
            val weekDayTextSize = array.getDimensionPixelSize(
                5,
                context.getDimenPixelSize(R.dimen.pipi_dp_11)
            )
            val weekDayTitleTextSize = array.getDimensionPixelSize(
                7,
                context.getDimenPixelSize(R.dimen.pipi_dp_12)
            )
            val arrowSrc = array.getResourceId(
                0,
                R.mipmap.bg_super_widget_marquee_46_1_arrow
            )
            val arrowWidth = array.getDimensionPixelSize(
                2,
                context.getDimenPixelSize(R.dimen.pipi_dp_30)
            )
            val arrowHeight = array.getDimensionPixelSize(
                1,
                context.getDimenPixelSize(R.dimen.pipi_dp_22)
            )
            findViewById<ImageView>(R.id.ivArrow).apply {
                // The arrow's existing layout params are changed in place and reassigned, so
                // constraints and margins already on them are kept and only the size changes.
                layoutParams = (findViewById(R.id.ivArrow) as ImageView).layoutParams.apply {
                    width = arrowWidth
                    height = arrowHeight
                }
            }

            // Each setter applies one value to all seven views; highlightToday, called below, then
            // overrides today's colour.
            setWeekDayTextColor(weekDayColor)
            setWeekDayTitleTextColor(weekDayTitleColor)
            setWeekDayTextSize(weekDayTextSize)
            setWeekDayTitleTextSize(weekDayTitleTextSize)
            setArrow(arrowSrc)
            array.recycle()
        }

        // Runs with or without attributes, so dates and the arrow are always filled in at
        // construction.
        highlightToday()
    }

    fun setArrow(@DrawableRes resId: Int) {
        findViewById<ImageView>(R.id.ivArrow).setImageResource(resId)
    }

    fun setWeekDayTextColor(color: Int) {
        // Covers only the seven date number views; the title views are found separately by runtime
        // name lookup.
        for (id in intArrayOf(
            R.id.tvMonday,
            R.id.tvTuesday,
            R.id.tvWednesday,
            R.id.tvThursday,
            R.id.tvFirday,
            R.id.tvSaturday,
            R.id.tvSunday
        )) {
            findViewById<TextView>(id).setTextColor(color)
        }
    }

    fun setWeekDayTextSize(textSize: Int) {
        for (id in intArrayOf(
            R.id.tvMonday,
            R.id.tvTuesday,
            R.id.tvWednesday,
            R.id.tvThursday,
            R.id.tvFirday,
            R.id.tvSaturday,
            R.id.tvSunday
        )) {
            // Pixel units are used because the sizes come from getDimensionPixelSize.
            findViewById<TextView>(id).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    fun setWeekDayTitleTextColor(color: Int) {
        // Each title view id is resolved from a decoded prefix plus the numbers 1 to 7, so the
        // layout's title ids must follow that numbered pattern; getIdentifier returns 0 for a
        // missing name and the call on that view then fails.
        for (index in 1..7) {
            val rId =
                context.resources.getIdentifier(
                    TextCodec.decode("") + index,
                    TextCodec.decode(""),
                    context.packageName
                )
            findViewById<TextView>(rId).setTextColor(color)
        }
    }

    /**
     * Uses the same numbered title lookup as setWeekDayTitleTextColor.
     */
    fun setWeekDayTitleTextSize(textSize: Int) {
        for (index in 1..7) {
            val rId =
                context.resources.getIdentifier(
                    TextCodec.decode("") + index,
                    TextCodec.decode(""),
                    context.packageName
                )
            findViewById<TextView>(rId).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    fun highlightToday() {
        // Today's day of month as text, for example "7" on the seventh, compared with each date's
        // string form below.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val weekDays = WidgetUtils.getWeekDates()

        // Resets every number first so a day highlighted on an earlier call loses its colour.
        this.setWeekDayTextColor(weekDayColor)

        // Indices 1 to 6 map to Monday through Saturday; index 0 and any index above 6 fall to
        // tvSunday, so in a seven-entry list the first entry is shown in the Sunday view.
        weekDays.forEachIndexed { index, day ->
            val textViewId = when (index) {
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }

            val textView = findViewById<TextView>(textViewId)
            textView.text = day.toString()

            if (day.toString() == today) {
                // Only the day number is compared. On a match the text is recoloured and the arrow
                // is re-anchored. The title id uses index + 1 because titles are numbered from 1
                // while list indices start at 0; for example, index 3 anchors to the title
                // numbered 4.
                textView.setTextColor(todayColor)
                // Anchor the arrow below the title of today's column
                val relativeTo = context.resources.getIdentifier(
                    TextCodec.decode("") + (index + 1),
                    TextCodec.decode(""),
                    context.packageName
                )
                val constraintSet = ConstraintSet()
                val constraintLayout = findViewById<ConstraintLayout>(R.id.cl1)
                // Cloning copies cl1's current constraints, so applying the set changes only the
                // arrow's three connections.
                constraintSet.clone(constraintLayout)
                // Tying the arrow's start and end to the title's start and end centres it
                // horizontally under that title.
                constraintSet.connect(
                    R.id.ivArrow,
                    ConstraintSet.START,
                    relativeTo,
                    ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.ivArrow,
                    ConstraintSet.END,
                    relativeTo,
                    ConstraintSet.END
                )
                // Linking the arrow's top to the title's bottom puts it directly below the title.
                constraintSet.connect(
                    R.id.ivArrow,
                    ConstraintSet.TOP,
                    relativeTo,
                    ConstraintSet.BOTTOM
                )
                // Writes the constraints back to cl1, the same layout that was cloned.
                constraintSet.applyTo(constraintLayout)
            }
        }

    }
}
