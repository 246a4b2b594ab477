/*
 * Opens the detail screen for a widget based on its category code. Three decoded codes each route
 * the widget name to their own activity launcher, and every other code goes to the general widget
 * detail activity.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

object WidgetDetailRouter {

    fun openWidgetDetail(context: Context, widgetName: String, categoryCode: String) {
        // Branches are tested in order, and the first one whose value equals categoryCode runs.
        when (categoryCode) {
            TextCodec.decode("") -> AirpodsMainAct.startWithCode(context, widgetName)
            TextCodec.decode("") -> SuperWidgetDetailAct.startByCode(context, widgetName)
            TextCodec.decode("") -> DesktopIslandMainActivity.startWithCode(context, widgetName)
            else -> WidgetDetailAct.jump2WidgetDetailActivity(context, widgetName)
        }
    }
}
