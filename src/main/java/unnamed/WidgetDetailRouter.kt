package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct

object WidgetDetailRouter {

    fun openWidgetDetail(context: Context, widgetName: String, categoryCode: String) {
        when (categoryCode) {
            TextCodec.decode("") -> AirpodsMainAct.jump2AirpodsActivity(context, widgetName)
            TextCodec.decode("") -> SuperWidgetDetailAct.jump2SuperWidgetActivity(context, widgetName)
            TextCodec.decode("") -> DesktopIslandMainActivity.jump2DesktopIslandActivity(context, widgetName)
            else -> WidgetDetailAct.jump2WidgetDetailActivity(context, widgetName)
        }
    }
}
