/*
 * Draws a week calendar into a home-screen widget. onUpdate stores the context and calls
 * drawCalendarView. That method inflates a plain view, fills the seven day labels with this week's
 * dates, moves an arrow under today's date and shows the days left in the year. It then renders
 * the view to a bitmap and pushes it through RemoteViews to AppWidgetManager. A DeviceStatusEvent
 * with a matching change repeats the same drawing with the context saved by the last onUpdate, and
 * does nothing before the first update.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarWidgetUpdater(widgetId: Int, widgetEntity: WidgetConfigEntity) :
        AbstractWidget(widgetId, widgetEntity) {

    /**
     * This field is null until onUpdate runs. Event-driven redraws read it, so they reuse the
     * context from the most recent update.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        bean: WidgetRecord,
        configEntity: WidgetConfigEntity
    ) {
        this.context = context
        drawCalendarView()
    }

    private fun drawCalendarView() {
        val context = this.context ?: return
        // The view is inflated with no parent because it is only drawn to a bitmap and never
        // attached to a window.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_super_widget_taikongren_46_1, null)
        val today = DateTimeInfo
        // DateTimeInfo is a single shared object, so refreshCalendar runs before dayOfMonth and
        // weekDates are read to bring them up to the current time.
        today.refreshCalendar()
        val dayOfMonth = today.dayOfMonth
        val weekDates = today.weekDates
        // Index 0 of weekDates goes to tvSunday and indexes 1 to 6 go to Monday through Saturday.
        // Any index above 6 also lands on tvSunday.
        for ((dayOfWeek, weekDate) in weekDates.withIndex()) {
            val tvDate = when (dayOfWeek) {
                1 -> inflate.findViewById<TextView>(R.id.tvMonday)
                2 -> inflate.findViewById<TextView>(R.id.tvTuesday)
                3 -> inflate.findViewById<TextView>(R.id.tvWednesday)
                4 -> inflate.findViewById<TextView>(R.id.tvThursday)
                5 -> inflate.findViewById<TextView>(R.id.tvFirday)
                6 -> inflate.findViewById<TextView>(R.id.tvSaturday)
                else -> inflate.findViewById<TextView>(R.id.tvSunday)
            }
            tvDate.text = weekDate.toString()
            // Today is found by comparing text, so weekDate and dayOfMonth must be formatted the
            // same way for the arrow to move.
            if (weekDate.toString() == dayOfMonth) {
                // The view id is looked up by a name built from a prefix plus dayOfWeek + 1, so
                // index 0 gives the suffix 1. getIdentifier returns 0 when no resource has that
                // name.
                val dateViewId = inflate.context.resources.getIdentifier(
                    TextCodec.decode("") + (dayOfWeek + 1),
                    TextCodec.decode(""),
                    inflate.context.packageName
                )
                // The set is cloned from the layout first so existing constraints stay. The
                // arrow's start, end and top are then tied to the date view, which places it
                // centered below that date. The cast requires the layout root to be a
                // ConstraintLayout.
                val constraintSet = ConstraintSet()
                val layout = inflate as ConstraintLayout
                constraintSet.clone(layout)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.START, dateViewId, ConstraintSet.START)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.END, dateViewId, ConstraintSet.END)
                constraintSet.connect(R.id.ivArrow, ConstraintSet.TOP, dateViewId, ConstraintSet.BOTTOM)
                constraintSet.applyTo(layout)
            }
        }
        val tvLeftDay = inflate.findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getDaysLeftInYear().toString() + ""

        val customRemoteViews = createRemoteViews(context, R.layout.layout_super_widget_taikongren_46_1)
        // size[0] is used as the bitmap width and size[1] as its height.
        val size = WidgetUtils.getWidgetSizeFor(context, secondUnit)
        customRemoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.drawViewToBitmap(inflate, size[0], size[1])
        )
        customRemoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                appWidgetId + 1000,
                WidgetUtils.createWidgetPinIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(appWidgetId, customRemoteViews)
    }

    /**
     * The handler runs on the main thread for each posted DeviceStatusEvent while this object is
     * subscribed. Every matching entry in changes triggers a full redraw, so duplicate entries
     * redraw more than once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        for (change in msg.changes) {
            if (change == TextCodec.decode("")) {
                drawCalendarView()
            }
        }
    }
}
