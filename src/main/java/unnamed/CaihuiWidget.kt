/*
 * Draws a month-progress home-screen widget. Each refresh inflates a layout off-screen, writes the
 * week's dates, marks the current day with a text color and an arrow beneath it, and shows how
 * much of the month has passed as a bar and a percentage. The filled view is rendered to a bitmap
 * at the widget's size and pushed as the background image of RemoteViews. onUpdate stores the
 * context that every later refresh needs, and event-bus messages rerun the same refresh on the
 * main thread.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.RemoteViews
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lemon.nmbz.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CaihuiWidget(
    widgetId: Int,
    info: WidgetInfo
) : AbstractWidget(widgetId, info) {

    /**
     * Kept from the last onUpdate. Until then refreshWidget returns at once, so bus events that
     * arrive first change nothing.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        env: WidgetEnvironment,
        info: WidgetInfo
    ) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget() {
        val ctx = context ?: return
        
        val itemView = LayoutInflater.from(ctx).inflate(
            R.layout.view_super_widget_caihui_46_1,
            null
        )

        val cal = CalendarHelper
        cal.refreshCalendar()
        val currentDay = cal.dayOfMonth
        val maxDays = cal.maxDayOfMonth
        // Whole-number share of the month elapsed, truncated: day 15 of 30 gives 50, and day 1 of
        // 31 gives 3.
        val progressPercent = ((currentDay.toFloat() / maxDays) * 100).toInt()

        val weekDates = cal.weekDates
        for ((index, date) in weekDates.withIndex()) {
            // Positions 1 to 6 go to the Monday through Saturday views. Position 0 and any
            // position past 6 go to the Sunday view.
            val viewId = when (index) {
                1 -> R.id.tvMonday
                2 -> R.id.tvTuesday
                3 -> R.id.tvWednesday
                4 -> R.id.tvThursday
                5 -> R.id.tvFirday
                6 -> R.id.tvSaturday
                else -> R.id.tvSunday
            }
            
            val tv: TextView = itemView.findViewById(viewId)
            val str = date.toString()
            tv.text = str
            tv.setTextColor(Color.parseColor(StringDecoder.decode("")))

            if (str == currentDay) {
                val targetId = itemView.context.resources.getIdentifier(
                    StringDecoder.decode("") + (index + 1),
                    StringDecoder.decode(""),
                    itemView.context.packageName
                )
                val constraintSet = ConstraintSet()
                val root = itemView as ConstraintLayout
                constraintSet.clone(root)
                // ConstraintSet side values 6, 7, 3 and 4 are START, END, TOP and BOTTOM. The
                // arrow is therefore centered horizontally on the matched day and hangs just below
                // it.
                constraintSet.connect(R.id.ivArrow, 6, targetId, 6)
                constraintSet.connect(R.id.ivArrow, 7, targetId, 7)
                constraintSet.connect(R.id.ivArrow, 3, targetId, 4)
                constraintSet.applyTo(root)
                tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }

        val pb = itemView.findViewById<ProgressBar>(R.id.tvProgress)
        val tv = itemView.findViewById<TextView>(R.id.tvProgressText)
        tv.text = StringDecoder.decode("") + progressPercent + "%"
        pb.progress = progressPercent

        val views = createRemoteViews(ctx, R.layout.layout_super_widget_caihui_46_1)
        val qq = WidgetUtils
        
        // wh holds width then height, so the bitmap is drawn at the widget's own size and fills
        // it.
        val wh = qq.getWidgetSizeFor(ctx, config)
        val bitmap = qq.drawViewToBitmap(itemView, wh[0], wh[1])
        views.setImageViewBitmap(R.id.ivBg, bitmap)

        // Offsetting the request code by the widget id keeps each widget's PendingIntent distinct.
        // 134217728 is FLAG_UPDATE_CURRENT, so an existing intent has its extras replaced.
        views.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(ctx, appWidgetId + 1000, qq.createWidgetPinIntent(), 134217728)
        )

        AppWidgetManager.getInstance(ctx).updateAppWidget(appWidgetId, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        // Refreshes once per matching entry, so a message that lists the matching type twice
        // redraws twice.
        for (type in so.changes) {
            if (type == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }
}
