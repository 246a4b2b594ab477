/*
 * Drives a date-and-time widget on top of BaseRemoteViews. The subclass supplies a size, a refresh
 * interval and a layout. Each content update refreshes the shared DateTimeInfo, writes the year,
 * the month.day text and the hour:minute:second text, and then recolors the weekday labels.
 * updateWeekColors first resets all seven labels to one style and then restyles only today's
 * label, so the order of those two passes matters. The click handler sets a cover image and
 * attaches a pending intent built from the interval and width values.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateRemoteViews(context: Context, widgetBean: WidgetBean) :
        BaseRemoteViews(context, widgetBean) {

    override fun getMinWidth(): Int {
        return 4
    }

    override fun getMinHeight(): Int {
        // The height reuses the base class constant minuteSeconds rather than a literal.
        return BaseRemoteViews.minuteSeconds
    }

    /**
     * The interval is 2 in whatever unit BaseRemoteViews uses, and it is also passed to
     * createClickPendingIntent.
     */
    override fun getRefreshInterval(): Int = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katonglvgezi_42_1)
    }

    override fun updateRemoteViewsContent() {
        val info = DateTimeInfo
        // DateTimeInfo is shared, so it is refreshed here before reading. Without this call the
        // fields would keep the values from whichever caller refreshed last.
        info.refreshCalendar()
        remoteViews.setTextViewText(R.id.years, info.year)
        // Month and day are joined with a dot, so monthText "03" and dayOfMonth "7" give "03.7".
        // Any zero padding comes from DateTimeInfo.
        remoteViews.setTextViewText(R.id.month, info.monthText + "." + info.dayOfMonth)
        // The three parts are joined with colons, for example "09", "05" and "30" give "09:05:30".
        remoteViews.setTextViewText(R.id.hms, info.hourText + ":" + info.minuteText + ":" + info.secondText)
        updateWeekColors()
    }

    override fun onWidgetClick() {
        setImage(widgetBean.coverUrl, R.id.imgSet)
        // With the values above, createClickPendingIntent receives 2 and 4.
        val pendingIntent = createClickPendingIntent(getRefreshInterval(), getMinWidth());
        remoteViews.setOnClickPendingIntent(R.id.imgSet, pendingIntent)
    }

    private fun updateWeekColors() {
        // The first pass gives every label the same text color and the same value for a method
        // invoked by name through setInt. This clears the previous day's highlight.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        remoteViews.setTextColor(R.id.monday, Color.parseColor(TextCodec.decode("")))
        remoteViews.setInt(R.id.monday, TextCodec.decode(""), Color.parseColor(TextCodec.decode("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(TextCodec.decode("")))
        remoteViews.setInt(R.id.tuesday, TextCodec.decode(""), Color.parseColor(TextCodec.decode("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(TextCodec.decode("")))
        remoteViews.setInt(R.id.wednesday, TextCodec.decode(""), Color.parseColor(TextCodec.decode("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(TextCodec.decode("")))
        remoteViews.setInt(R.id.thursday, TextCodec.decode(""), Color.parseColor(TextCodec.decode("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(TextCodec.decode("")))
        remoteViews.setInt(R.id.friday, TextCodec.decode(""), Color.parseColor(TextCodec.decode("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(TextCodec.decode("")))
        remoteViews.setInt(R.id.saturday, TextCodec.decode(""), Color.parseColor(TextCodec.decode("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(TextCodec.decode("")))
        remoteViews.setInt(R.id.sunday, TextCodec.decode(""), Color.parseColor(TextCodec.decode("")))
        // The numbering matches java.util.Calendar: 1 is Sunday, 2 is Monday and 7 is Saturday, so
        // 4 highlights Wednesday. Any other value leaves every label in the default style.
        when (DateTimeInfo.dayOfWeek) {
            1 -> {
                remoteViews.setTextColor(R.id.sunday, Color.parseColor(TextCodec.decode("")))
                // In this pass setInt is given a drawable resource id rather than a parsed color.
                remoteViews.setInt(R.id.sunday, TextCodec.decode(""), R.drawable.bg_ff222222_c7)
            }
            2 -> {
                remoteViews.setTextColor(R.id.monday, Color.parseColor(TextCodec.decode("")))
                remoteViews.setInt(R.id.monday, TextCodec.decode(""), R.drawable.bg_ff222222_c7)
            }
            3 -> {
                remoteViews.setTextColor(R.id.tuesday, Color.parseColor(TextCodec.decode("")))
                remoteViews.setInt(R.id.tuesday, TextCodec.decode(""), R.drawable.bg_ff222222_c7)
            }
            4 -> {
                remoteViews.setTextColor(R.id.wednesday, Color.parseColor(TextCodec.decode("")))
                remoteViews.setInt(R.id.wednesday, TextCodec.decode(""), R.drawable.bg_ff222222_c7)
            }
            5 -> {
                remoteViews.setTextColor(R.id.thursday, Color.parseColor(TextCodec.decode("")))
                remoteViews.setInt(R.id.thursday, TextCodec.decode(""), R.drawable.bg_ff222222_c7)
            }
            6 -> {
                remoteViews.setTextColor(R.id.friday, Color.parseColor(TextCodec.decode("")))
                remoteViews.setInt(R.id.friday, TextCodec.decode(""), R.drawable.bg_ff222222_c7)
            }
            7 -> {
                remoteViews.setTextColor(R.id.saturday, Color.parseColor(TextCodec.decode("")))
                remoteViews.setInt(R.id.saturday, TextCodec.decode(""), R.drawable.bg_ff222222_c7)
            }
        }
    }
}
