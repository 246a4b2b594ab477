/*
 * Fills a 2x2 home-screen widget with battery level and storage use, each shown as percent text
 * plus a progress bar. updateRemoteViewsContent reads both values from DateTimeInfo and lifts them
 * into a raised range before setting the bars. onWidgetClick attaches the click intent to the
 * settings image. The base class also receives the layout and a refresh interval of minuteSeconds
 * times ten.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class BatteryWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun updateRemoteViewsContent() {
        Tag.log(TextCodec.decode("")+DateTimeInfo.getBatteryLevel(context)+TextCodec.decode("")+DateTimeInfo.storagePercent)

        // battery bar: 70% of the level, shifted up by 30
        var batteryLeyel = DateTimeInfo.getBatteryLevel(context).toDouble()
        // Example: a level of 50 becomes 35 here, then 0.35 + 0.3 = 0.65, then 65 on the bar; a
        // level of 0 still shows 30.
        batteryLeyel = batteryLeyel * 0.7

        var batteryProgress = batteryLeyel / 100 + 0.3
        batteryProgress = batteryProgress * 100

        // memory bar: 70% of the usage, shifted up by 40
        var memoryProgress = DateTimeInfo.storagePercent.toDouble()
        memoryProgress = memoryProgress * 0.7

        // Example: 50 percent use becomes 35, then 0.35 + 0.4 = 0.75, then 75 on the bar; 0
        // percent shows 40.
        memoryProgress = memoryProgress / 100 + 0.4
        memoryProgress = memoryProgress * 100

        remoteViews.apply {
            // The text shows the raw level, not the shifted bar value, so text and bar length
            // differ on purpose.
            setTextViewText(R.id.widgetElectricityTextView, "" + DateTimeInfo.getBatteryLevel(context) + "%")
            setProgressBar(R.id.widgetElectricityProgressBar, 100, batteryProgress.toInt(), false)
            setTextViewText(R.id.widgetMemoryTextView, "" + DateTimeInfo.storagePercent + "%")
            setProgressBar(R.id.widgetMemoryProgressBar, 100, memoryProgress.toInt(), false)
        }
    }

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)

    override fun getRefreshInterval(): Int = BaseRemoteViews.minuteSeconds * 10

    override fun getMinWidth(): Int = 2

    override fun getMinHeight(): Int = 2

    override fun onWidgetClick() {

        val clickPendingIntent =
            createClickPendingIntent(getMinWidth(), getMinHeight())
        remoteViews.apply {
            setOnClickPendingIntent(
                R.id.imgSet,
                clickPendingIntent
            )
        }

    }

}
