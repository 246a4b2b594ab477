/*
 * Draws an air conditioner home screen widget and switches it on or off on tap. onUpdate stores
 * the Context and redraws from the state that AirConditionerWidgetManager loads. A posted
 * AirConditionerWidgetState or a tap broadcast also redraws it. refreshWidget renders an
 * AirConditionerView offscreen into a bitmap, picks a RemoteViews layout from the state, and wires
 * the root click to a broadcast that comes back to onReceive. powerOn holds the opposite of the
 * state last drawn, and each tap flips it.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 空调小部件
 * 这个类处理空调部件的创建和显示。
 */
class AirConditionerWidget(viewType: Int, bean: WidgetConfigEntity) : AbstractWidget(viewType, bean) {

    companion object {
        @JvmField
        val ACTION_REFRESH = TextCodec.decode("")
    }

    /**
     * Null until onUpdate runs, so before then refreshWidget draws nothing.
     */
    private var context: Context? = null
    /**
     * Both the event handler and onReceive set this to the opposite of the state they draw.
     */
    private var powerOn = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(stateObj: AirConditionerWidgetState) {
        powerOn = !stateObj.state
        refreshWidget(stateObj)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        msg: WidgetRecord,
        selfBean: WidgetConfigEntity
    ) {
        this.context = context
        refreshWidget(AirConditionerWidgetManager.getInstance().loadState())
    }

    private fun refreshWidget(stateObj: AirConditionerWidgetState) {
        context?.let { safeContext ->
            val bean = config.parseConfig(AirConditionerConfig::class.java)
                ?: AirConditionerConfig.defaultConfig(config.code)
            val rootView = LayoutInflater.from(safeContext)
                .inflate(R.layout.view_widget_creativity_air_conditioner_preview, null) as AirConditionerView
            rootView.updateState(stateObj)
            rootView.updateBackgroundColor(bean.backgroundColor)
            rootView.updateAlpha(bean.alpha)
            // Example: state on, windDirection 2 and mode 1 give cold_straight. A state that is
            // off always gives the plain remote layout, whatever the mode or direction.
            val layoutId = if (stateObj.state) {
                if (stateObj.windDirection == 1) {
                    if (stateObj.mode == 1) R.layout.layout_widget_creativity_air_conditioner_cold_sweep else R.layout.layout_widget_creativity_air_conditioner_hot_sweep
                } else {
                    if (stateObj.mode == 1) R.layout.layout_widget_creativity_air_conditioner_cold_straight else R.layout.layout_widget_creativity_air_conditioner_hot_straight
                }
            } else R.layout.layout_widget_custom_remote_temple_42
            val remoteViews = safeContext.createRemoteViews(layoutId).apply {
                setImageViewBitmap(
                    R.id.bg,
                    WidgetUtils.getViewBitmapForWidget(
                        rootView,
                        config
                    )
                )
                // Request code offset from the widget id so this broadcast PendingIntent stays
                // distinct. FLAG_UPDATE_CURRENT then refreshes its extras in place.
                val uuid = minuteSeconds + 1000
                val intent = Intent(safeContext, AppWidget22Provider::class.java).apply {
                    putExtra(TextCodec.decode(""), minuteSeconds)
                    action = ACTION_REFRESH
                }
                setOnClickPendingIntent(
                    R.id.rootView,
                    PendingIntent.getBroadcast(safeContext, uuid, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }
            // minuteSeconds is passed as the app widget id to update.
            AppWidgetManager.getInstance(safeContext).updateAppWidget(minuteSeconds, remoteViews)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // A broadcast without this extra reads -1, so the next check drops it, just as it drops
        // one stamped for another widget.
        val uuid = intent.getIntExtra(TextCodec.decode(""), -1)
        if (uuid != minuteSeconds) return
        when (intent.action) {
            ACTION_REFRESH -> {
                powerOn = !powerOn
                val bean = config.parseConfig(AirConditionerConfig::class.java)
                    ?: AirConditionerConfig.defaultConfig(config.code)
                val state = AirConditionerWidgetManager.getInstance().loadState()
                // Example: powerOn false becomes true, and the widget is drawn from the loaded
                // state copied with false as its first property, which is the off layout. From
                // true it becomes false and draws with true.
                refreshWidget(state.copy(!powerOn))
                // The effect plays only on the tap that turns the drawn state on, and only when
                // the config enables it. Mode 1 picks the cold effect and any other mode the hot
                // one.
                if (!powerOn && bean.effect) {
                    val effectName = if (state.mode == 1) SpecialEffects.Cold.effectName else SpecialEffects.Hot.effectName
                    DesktopAudioEffectManager.showSpecialEffect(context, effectName)
                }
            }
        }
    }
}
