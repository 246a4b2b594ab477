/*
 * Maps a WidgetBean to the RemoteViews wrapper that renders it, dispatching on widgetBean.code.
 * createDynamicWallpaper skips the lookup and always builds a DynamicWallpaperRemoteViews.
 * createForCode first logs the code and appWidgetId through Tag.log. It then compares the code
 * against a sequence of decoded codes, where the first match builds the wrapper and a code
 * matching none falls back to DefaultRemoteViews.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

object RemoteViewsFactory {

    /**
     * 创建RemoteViews
     */
    fun createDynamicWallpaper(context: Context, widgetBean: WidgetBean): BaseRemoteViews =
        DynamicWallpaperRemoteViews(context, widgetBean)

    /**
     * 根据code创建RemoteViews
     */
    fun createForCode(context: Context, widgetBean: WidgetBean): BaseRemoteViews {
        "${TextCodec.decode("")}${widgetBean.code}${TextCodec.decode("")}${widgetBean.appWidgetId} ".let {
            // The logged text is two decoded labels placed around the code and appWidgetId,
            // followed by a trailing space.
            Tag.log(it)
        }
        // Kotlin's when tests branches from top to bottom and stops at the first equal value, so
        // the branch order decides which class wins whenever decoded codes coincide.
        return when (widgetBean.code) {
            TextCodec.decode("") -> MoodWidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> CoverWidgetViews(context, widgetBean)
            TextCodec.decode("") -> ClockRemoteViews3(context, widgetBean)
            TextCodec.decode("") -> ClockWidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> DateRemoteViews(context, widgetBean)
            TextCodec.decode("") -> DateTimeRemoteViews(context, widgetBean)
            TextCodec.decode("") -> DateTimeRemoteViews2(context, widgetBean)
            TextCodec.decode("") -> DateWidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> DayWidgetRemoteViews4(context, widgetBean)
            TextCodec.decode("") -> DayWidgetRemoteViews3(context, widgetBean)
            TextCodec.decode("") -> DayWidgetRemoteViews2(context, widgetBean)
            TextCodec.decode("") -> DayWidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> BatteryWidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> PhotoRemoteViews(context, widgetBean)
            TextCodec.decode("") -> IconRemoteViews(context, widgetBean)
            TextCodec.decode("") -> DayRemoteViews5(context, widgetBean)
            TextCodec.decode("") -> DayRemoteViews4(context, widgetBean)
            TextCodec.decode("") -> DayRemoteViews2(context, widgetBean)
            TextCodec.decode("") -> DayRemoteViews(context, widgetBean)
            TextCodec.decode("") -> DayCoverWidget(context, widgetBean)
            TextCodec.decode("") -> DayCoverWidget2(context, widgetBean)
            // This branch and the QuickEntry branch below both write a decoded string into
            // widgetBean.name before construction. They change the caller's bean, so the wrapper
            // is built with the new name.
            TextCodec.decode("") -> {
                widgetBean.name = TextCodec.decode("")
                WeekRemoteViews(context, widgetBean)
            }

            TextCodec.decode("") -> DateClockRemoteViews(context, widgetBean)
            TextCodec.decode("") -> ClockRemoteViews(context, widgetBean)
            TextCodec.decode("") -> ClockRemoteViews2(context, widgetBean)
            TextCodec.decode("") -> ClockWidgetRemoteViews2(context, widgetBean)
            TextCodec.decode("") -> WidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> CalendarWidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> WallpaperWidgetRemoteViews(context, widgetBean)
            TextCodec.decode("") -> WidgetImageRemoteViews(context, widgetBean)
            TextCodec.decode("") -> ClockRemoteViews4(context, widgetBean)
            TextCodec.decode("") -> DayRemoteViews3(context, widgetBean)
            // apply changes the same bean object the caller passed in and returns it, so the name
            // change outlives this call.
            TextCodec.decode("") -> QuickEntryRemoteViews(context, widgetBean.apply {
                name = TextCodec.decode("")
            })

            TextCodec.decode("") -> ImageSetWidget(context, widgetBean)
            TextCodec.decode("") -> CalendarCoverWidget(context, widgetBean)
            else -> DefaultRemoteViews(context, widgetBean)
        }
    }
}
