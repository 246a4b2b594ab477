/*
 * Fills a calendar app widget: each content update refreshes DateTimeInfo, writes the year,
 * month.day and hour:minute texts into the layout from createRemoteViews, and then highlights the
 * current weekday cell. The size and refresh getters return fixed numbers that the base class and
 * onWidgetClick use. onWidgetClick loads the cover image and binds a click intent to the same
 * view. All drawing goes through the remoteViews field supplied by BaseRemoteViews.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {


    /**
     * Resets all seven weekday views to the transparent background first, then gives only today's
     * view the highlight background, so a day highlighted by an earlier pass on these views does
     * not stay highlighted.
     */
    private fun drawWeekdayHighlight() {

        this.remoteViews.setInt(
            R.id.monday, TextCodec.decode(""),
            R.drawable.bg_transparent
        )
        this.remoteViews.setInt(
            R.id.tuesday,
            TextCodec.decode(""),
            R.drawable.bg_transparent
        )
        this.remoteViews.setInt(
            R.id.wednesday,
            TextCodec.decode(""),
            R.drawable.bg_transparent
        )
        this.remoteViews.setInt(
            R.id.thursday, TextCodec.decode(""),
            R.drawable.bg_transparent
        )
        this.remoteViews.setInt(
            R.id.friday,
            TextCodec.decode(""),
            R.drawable.bg_transparent
        )
        this.remoteViews.setInt(
            R.id.saturday,
            TextCodec.decode(""),
            R.drawable.bg_transparent
        )
        this.remoteViews.setInt(
            R.id.sunday,
            TextCodec.decode(""),
            R.drawable.bg_transparent
        )
        // dayOfWeek counts from Sunday: 1 selects sunday, 2 monday and so on up to 7 for saturday;
        // any other value leaves every day transparent.
        when (DateTimeInfo.dayOfWeek) {
            1 -> this.remoteViews.setInt(
                R.id.sunday,
                TextCodec.decode(""),
                R.drawable.bg_ffffff_c4_s2
            )

            2 -> this.remoteViews.setInt(
                R.id.monday,
                TextCodec.decode(""),
                R.drawable.bg_ffffff_c4_s2
            )

            3 -> this.remoteViews.setInt(
                R.id.tuesday,
                TextCodec.decode(""),
                R.drawable.bg_ffffff_c4_s2
            )

            4 -> this.remoteViews.setInt(
                R.id.wednesday,
                TextCodec.decode(""),
                R.drawable.bg_ffffff_c4_s2
            )

            5 -> this.remoteViews.setInt(
                R.id.thursday,
                TextCodec.decode(""),
                R.drawable.bg_ffffff_c4_s2
            )

            6 -> this.remoteViews.setInt(
                R.id.friday,
                TextCodec.decode(""),
                R.drawable.bg_ffffff_c4_s2
            )

            7 -> this.remoteViews.setInt(
                R.id.saturday,
                TextCodec.decode(""),
                R.drawable.bg_ffffff_c4_s2
            )
        }
    }

    /**
     * refreshCalendar is called before any field is read, so the texts come from this refresh; for
     * example, monthText "3" and dayOfMonth 14 give "3.14".
     */
    override fun updateRemoteViewsContent() {
        DateTimeInfo.also {
            it.refreshCalendar()
        }.run {
            remoteViews.setTextViewText(
                R.id.years,
                "${DateTimeInfo.year}"
            )
            remoteViews.setTextViewText(
                R.id.month,
                "${DateTimeInfo.monthText}.${DateTimeInfo.dayOfMonth}"
            )
            remoteViews.setTextViewText(
                R.id.hm,
                "${DateTimeInfo.hourText}:${DateTimeInfo.minuteText}"
            )
            drawWeekdayHighlight()
        }
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_428)
    }

    override fun getMinWidth(): Int {
        return 4
    }

    override fun getMinHeight(): Int {
        return 5
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    /**
     * The cover image and the click intent target the same imgSet view; createClickPendingIntent
     * receives 2 and 4, the values returned by getRefreshInterval and getMinWidth.
     */
    override fun onWidgetClick() {
        setImage(widgetBean.coverUrl, R.id.imgSet)
        val intent = createClickPendingIntent(
            getRefreshInterval(),
            getMinWidth()
        )
        remoteViews.setOnClickPendingIntent(R.id.imgSet, intent)
    }
}
