/*
 * Base class for home-screen widget adapters, each bound to one appWidgetId and a replaceable
 * WidgetConfigEntity, plus a factory that picks the concrete adapter from the config's code. The
 * factory builds the adapter, and start() then optionally registers it with the default EventBus
 * before running onStart. dispatchReceive forwards broadcasts to onReceive, and refreshWidget
 * stores a new config before calling the subclass's onUpdate. stop() unregisters and then runs
 * onDestroy. The stored config is the one piece of shared state: setConfig and refreshWidget write
 * it, and createPendingIntent reads it when it builds the click intent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 小部件父类
 */
abstract class BaseWidgetAdapter(protected val appWidgetId: Int, protected var config: WidgetConfigEntity, private val eventBusEnabled: Boolean = true) {

    /**
     * Returns the widget id unchanged, so it always equals getWidgetId().
     */
    val minuteSeconds: Int
        get() = appWidgetId

    /**
     * The same appWidgetId that updateWidget targets; it is a val and never changes for this
     * adapter.
     */
    fun getWidgetId(): Int = appWidgetId

    /**
     * Reports the constructor flag, which is fixed for the adapter's lifetime and decides whether
     * start and stop touch EventBus at all.
     */
    val isEventEnabled: Boolean
        get() = eventBusEnabled

    /**
     * Each concrete adapter must implement this. refreshWidget passes the same config it has just
     * stored, so this parameter and the stored config are the same object during the call.
     */
    abstract fun onUpdate(context: Context, manager: AppWidgetManager, data: WidgetRecord, config: WidgetConfigEntity)

    /**
     * 启动
     */
    fun start() {
        // Registration happens only when the flag is true; adapters built with false never receive
        // EventBus events.
        if (eventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        // The hook runs after registration, so any subscriptions are already live when onStart
        // executes.
        onStart()
    }

    /**
     * 接收
     */
    fun dispatchReceive(context: Context, intent: Intent) {
        // The intent is forwarded as is; nothing here filters it by appWidgetId, so any check for
        // which widget it concerns happens in onReceive.
        onReceive(context, intent)
    }

    /**
     * 销毁
     */
    fun stop() {
        // The isRegistered check skips unregister when the adapter never registered, for example
        // when the flag is true but stop is called without start.
        if (eventBusEnabled && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Teardown runs after unregistering, so EventBus delivers no more events to this adapter
        // while onDestroy executes.
        onDestroy()
    }

    /**
     * Default hooks do nothing; subclasses override only the stages they need.
     */
    open fun onStart() {}
    open fun onReceive(context: Context, intent: Intent) {}
    open fun onDestroy() {}

    /**
     * 更新 RemoteViews
     */
    fun updateWidget(context: Context, views: RemoteViews) {
        // Always targets this adapter's own appWidgetId and hands the whole RemoteViews to
        // AppWidgetManager, which replaces the widget's current layout with it.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }

    /**
     * 创建 RemoteViews
     */
    fun createRemoteViews(context: Context, layoutId: Int): RemoteViews {
        // The views are tied to this app's package name, so layoutId must be a layout resource of
        // this app.
        return RemoteViews(context.packageName, layoutId)
    }

    /**
     * On the JVM this extension becomes createRemoteViews(Context, int), the same signature as the
     * member above, so it needs another JVM name to compile; Kotlin callers can still write
     * context.createRemoteViews(id).
     */
    @JvmName("createRemoteViewsFor")
    fun Context.createRemoteViews(layoutId: Int): RemoteViews = createRemoteViews(this, layoutId)

    /**
     * 创建点击事件
     */
    fun createPendingIntent(context: Context, widgetId: Int): PendingIntent {
        // The request code is widgetId + 1000, so widget 7 gets 1007 and widget 8 gets 1008.
        // Distinct widget ids therefore produce distinct PendingIntents, and FLAG_UPDATE_CURRENT
        // only refreshes the extras of the one matching this widget. The detail intent is built
        // from the config stored at call time, so call refreshWidget or setConfig first if the
        // click should carry the new config. The widgetId parameter is used as given and is not
        // checked against appWidgetId.
        return PendingIntent.getActivity(
            context,
            widgetId + 1000,
            WidgetDetailAct.buildIntent(context, widgetId, config),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Gets its own JVM name for the same reason as createRemoteViewsFor, because the extension
     * compiles to createPendingIntent(Context, int).
     */
    @JvmName("createPendingIntentFor")
    fun Context.createPendingIntent(widgetId: Int): PendingIntent = createPendingIntent(this, widgetId)

    /**
     * The protected var config already generates a JVM setter named setConfig(WidgetConfigEntity),
     * so this function is renamed to updateConfig on the JVM to avoid a signature clash.
     */
    @JvmName("updateConfig")
    fun setConfig(config: WidgetConfigEntity) {
        // Only replaces the stored config. Nothing is redrawn until refreshWidget, or some other
        // path, calls onUpdate.
        this.config = config
    }

    /**
     * Returns the currently stored config, which is the latest value written by setConfig or
     * refreshWidget.
     */
    val secondUnit: WidgetConfigEntity
        get() = config

    /**
     * 刷新
     */
    fun refreshWidget(context: Context, manager: AppWidgetManager, environment: WidgetRecord, info: WidgetConfigEntity) {
        // The config is stored before onUpdate so that helpers reading it during the update, such
        // as createPendingIntent, already see the new values.
        this.config = info
        onUpdate(context, manager, environment, info)
    }

    /**
     * Maps a config's code to the adapter class that drives that widget. Every branch passes
     * environment.appWidgetId and the config unchanged, and the context argument is not used. The
     * when always returns an adapter, because any code that matches no branch falls through to
     * ShortcutWidgetProvider.
     */
    object AdapterFactory {
        fun createAdapter(context: Context, environment: WidgetRecord, config: WidgetConfigEntity): BaseWidgetAdapter {
            // The code is read once and compared with ==, meaning string equality for Kotlin
            // values, in every branch below.
            val code = config.code
            // Branches are tested from top to bottom and the first match wins. If two WidgetType
            // entries ever shared a code, the earlier branch would take it and the later one would
            // never be reached.
            return when {
                // These three comparisons call StringDecoder.decode each time the factory runs,
                // rather than comparing against a stored constant.
                code == StringDecoder.decode("") ||
                        code == StringDecoder.decode("") ||
                        code == StringDecoder.decode("") -> { XPanelClassicWhiteWidget2(environment.appWidgetId, config) }
                // Sizes of one design, such as 22, 42 and 44, usually share a single adapter
                // class, which receives the config and so the exact code.
                code == WidgetType.XPanel_Astronaut_22.code ||
                        code == WidgetType.XPanel_Astronaut_42.code ||
                        code == WidgetType.XPanel_Astronaut_44.code -> { XPanelAstronautAdapter(environment.appWidgetId, config) }
                code == WidgetType.XPanel_Cool_22.code ||
                        code == WidgetType.XPanel_Cool_42.code ||
                        code == WidgetType.XPanel_Cool_44.code -> { XPanelCoolWidgetProvider(environment.appWidgetId, config) }
                // Six differently named designs, including the Expression 12 and 21 sizes, all
                // resolve to BatteryWidget.
                code == WidgetType.XPanel_Pill.code ||
                        code == WidgetType.XPanel_Panda.code ||
                        code == WidgetType.XPanel_Strange_Face.code ||
                        code == WidgetType.XPanel_Expression_12.code ||
                        code == WidgetType.XPanel_Expression_21.code ||
                        code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> { BatteryWidget(environment.appWidgetId, config) }
                // Clock_Dial_Simple sits with the XPanel dial codes and goes to DialViewAdapter.
                // It is a different code from the Clock_Simple_22, 42 and 44 entries handled
                // further down by ClockSimpleAdapter.
                code == WidgetType.XPanel_Dial_Macaron.code ||
                        code == WidgetType.XPanel_Dial_Taikongren.code ||
                        code == WidgetType.Clock_Dial_Simple.code ||
                        code == WidgetType.XPanel_Dial_Vintage.code ||
                        code == WidgetType.XPanel_Dial_Broken_Screen.code -> { DialViewAdapter(environment.appWidgetId, config) }
                code == WidgetType.XPanel_Smart_42.code -> { XPanelSmartAdapter(environment.appWidgetId, config) }
                code == WidgetType.XPanel_Dinosaur_22.code ||
                        code == WidgetType.XPanel_Dinosaur_42.code ||
                        code == WidgetType.XPanel_Dinosaur_44.code -> { DinosaurWidgetProvider(environment.appWidgetId, config) }
                code == WidgetType.XPanel_Fat_Shark_22.code ||
                        code == WidgetType.XPanel_Fat_Shark_42.code ||
                        code == WidgetType.XPanel_Fat_Shark_44.code -> { FatSharkAdapter(environment.appWidgetId, config) }
                // One Apple color panel and one Apple Watch dial share XPanelWidgetProvider.
                code == WidgetType.XPanel_Apple_Color_42.code ||
                        code == WidgetType.XPanel_Dial_AppleWatch.code -> { XPanelWidgetProvider(environment.appWidgetId, config) }
                code == WidgetType.XPanel_Simple_Weather_22.code ||
                        code == WidgetType.XPanel_Simple_Weather_42.code -> { SimpleWeatherWidgetProvider(environment.appWidgetId, config) }
                code == WidgetType.Calender_Student_22.code ||
                        code == WidgetType.Calender_Student_42.code -> { StudentCalendarWidget(environment.appWidgetId, config) }
                code == WidgetType.Calendar_Worker_22.code ||
                        code == WidgetType.Calendar_Worker_42.code -> {
                    CalendarWorkerWidget(environment.appWidgetId, config)
                }
                code == WidgetType.Calendar_Regular_1.code ||
                        code == WidgetType.Calendar_Regular_2.code -> { CalendarRegularAdapter(environment.appWidgetId, config) }
                code == WidgetType.Clock_Kulomi_22.code ||
                        code == WidgetType.Clock_Kulomi_42.code -> { ClockKulomiAdapter(environment.appWidgetId, config) }
                code == WidgetType.Clock_Simple_22.code ||
                        code == WidgetType.Clock_Simple_42.code ||
                        code == WidgetType.Clock_Simple_44.code -> { ClockSimpleAdapter(environment.appWidgetId, config) }
                code == WidgetType.Clock_Vitality_22.code ||
                        code == WidgetType.Clock_Vitality_42.code -> { ClockVitalityAdapter(environment.appWidgetId, config) }
                // Alipay and WeChat quick-start codes in three sizes, six in all, go to one class.
                code == WidgetType.Quick_Start_Alipay_42.code ||
                        code == WidgetType.Quick_Start_WeChat_42.code ||
                        code == WidgetType.Quick_Start_Alipay_44.code ||
                        code == WidgetType.Quick_Start_WeChat_44.code ||
                        code == WidgetType.Quick_Start_WeChat_22.code ||
                        code == WidgetType.Quick_Start_Alipay_22.code -> { QuickStartWidgetProvider(environment.appWidgetId, config) }
                // The quick-start bar covers five sizes, including the 12 and 21 strips.
                code == WidgetType.Quick_Start_Bar_12.code ||
                        code == WidgetType.Quick_Start_Bar_21.code ||
                        code == WidgetType.Quick_Start_Bar_22.code ||
                        code == WidgetType.Quick_Start_Bar_42.code ||
                        code == WidgetType.Quick_Start_Bar_44.code -> { QuickStartBarAdapter(environment.appWidgetId, config) }
                code == WidgetType.Quick_Start_Grid_22.code ||
                        code == WidgetType.Quick_Start_Grid_42.code ||
                        code == WidgetType.Quick_Start_Grid_44.code -> { QuickStartGridAdapter(environment.appWidgetId, config) }
                code == WidgetType.Creativity_Fan1_22.code ||
                        code == WidgetType.Creativity_Fan2_22.code ||
                        code == WidgetType.Creativity_Fan3_22.code -> { CreativityFanAdapter(environment.appWidgetId, config) }
                code == WidgetType.Creativity_Record1_22.code -> { CreativityRecordAdapter(environment.appWidgetId, config) }
                code == WidgetType.Creativity_WoodenFish_22.code ||
                        code == WidgetType.Creativity_WoodenFish_42.code ||
                        code == WidgetType.Creativity_WoodenFish2_22.code ||
                        code == WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishAdapter(environment.appWidgetId, config)
                }
                // These five spell codes and three Christmas picture codes go to
                // PreviewRemoteViews. Other Christmas picture codes, for example
                // Picture_Christmas_Cute_22, are matched later and go to CarouselPictureWidget
                // instead.
                code == WidgetType.Creativity_Spell_Rich_22.code ||
                        code == WidgetType.Creativity_Spell_Taohua_22.code ||
                        code == WidgetType.Creativity_Spell_Pingan_22.code ||
                        code == WidgetType.Creativity_Spell_Haoyun_22.code ||
                        code == WidgetType.Creativity_Spell_Haoyun2_22.code ||
                        code == WidgetType.Picture_Christmas_Cake_22.code ||
                        code == WidgetType.Picture_Christmas_Atmosphere_22.code ||
                        code == WidgetType.Picture_Christmas_Tree_22.code -> {
                    PreviewRemoteViews(environment.appWidgetId, config)
                }
                code == WidgetType.Creativity_DesktopAudio_22.code ||
                        code == WidgetType.Creativity_DesktopAudio_42.code -> { DesktopAudioAdapter(environment.appWidgetId, config) }
                code == WidgetType.Creativity_FlyingSpaceman_22.code -> { CreativityFlyingSpacemanAdapter(environment.appWidgetId, config) }
                code == WidgetType.Creativity_FerrisWheel_22.code -> { CreativityFerrisWheelAdapter(environment.appWidgetId, config) }
                // Here the two sizes of one design split. Creativity_AirConditioner_22 builds
                // AirConditioner22Adapter, while the 42 code on the next line builds
                // AirConditionerWidget.
                code == WidgetType.Creativity_AirConditioner_22.code -> { AirConditioner22Adapter(environment.appWidgetId, config) }
                code == WidgetType.Creativity_AirConditioner_42.code -> { AirConditionerWidget(environment.appWidgetId, config) }
                // Twenty picture codes share the carousel adapter, covering the normal carousel,
                // couple, polaroid, film, TV, holiday and Christmas frame styles.
                code == WidgetType.Picture_Carousel_Normal_22.code ||
                        code == WidgetType.Picture_Carousel_Normal_42.code ||
                        code == WidgetType.Picture_Carousel_Normal_44.code ||
                        code == WidgetType.Picture_Loving_Couple_22.code ||
                        code == WidgetType.Picture_Loving_Couple_44.code ||
                        code == WidgetType.Picture_Polaroid_44.code ||
                        code == WidgetType.Picture_Film_44.code ||
                        code == WidgetType.Picture_Simple_Tv_44.code ||
                        code == WidgetType.Picture_MidAutumn_Day_44.code ||
                        code == WidgetType.Picture_National_Day_44.code ||
                        code == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ||
                        code == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ||
                        code == WidgetType.Picture_Christmas_Tassel_22.code ||
                        code == WidgetType.Picture_Christmas_Tassel_44.code ||
                        code == WidgetType.Picture_Christmas_Cute_22.code ||
                        code == WidgetType.Picture_Christmas_Cute_44.code ||
                        code == WidgetType.Picture_Christmas_Boy_22.code ||
                        code == WidgetType.Picture_Christmas_Boy_44.code ||
                        code == WidgetType.Picture_Christmas_Photos_Frame_22.code ||
                        code == WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                    CarouselPictureWidget(environment.appWidgetId, config)
                }
                // Each of these picture codes has its own adapter class.
                code == WidgetType.Picture_Wall_Simple_42.code -> { PictureWallWidget(environment.appWidgetId, config) }
                code == WidgetType.Picture_Shake_Avatar_22.code -> { PictureShakeAvatarAdapter(environment.appWidgetId, config) }
                code == WidgetType.Picture_Vertail_Album_44.code -> { VerticalAlbumWidget(environment.appWidgetId, config) }
                code == WidgetType.Picture_Scroll_42.code -> { PictureWidgetProvider(environment.appWidgetId, config) }
                // Love, cute rabbit and birthday memorial codes, five in all, share
                // MemorialDayWidget.
                code == WidgetType.Memorial_Love_22.code ||
                        code == WidgetType.Memorial_Love_42.code ||
                        code == WidgetType.Memorial_Cute_Rabbit_22.code ||
                        code == WidgetType.Memorial_Cute_Rabbit_42.code ||
                        code == WidgetType.Memorial_Birthday_42.code -> {
                    MemorialDayWidget(environment.appWidgetId, config)
                }
                // From here on, each Super_*_46 code maps to exactly one class, and no two of them
                // share an adapter.
                code == WidgetType.Super_Robot_46.code -> { RobotWidget(environment.appWidgetId, config) }
                code == WidgetType.Super_Weiniwu_46.code -> { SuperWidgetProvider(environment.appWidgetId, config) }
                code == WidgetType.Super_Colorful_46.code -> { LeftDayWidgetProvider2(environment.appWidgetId, config) }
                code == WidgetType.Super_Mianchaodahai_46.code -> { SuperMianchaodahaiAdapter(environment.appWidgetId, config) }
                code == WidgetType.Super_Cartoonbear_46.code -> { LeftDayWidgetProvider(environment.appWidgetId, config) }
                code == WidgetType.Super_Yangyangyang_46.code -> { SuperWidget(environment.appWidgetId, config) }
                code == WidgetType.Super_Caihui_46.code -> { CaihuiWidget(environment.appWidgetId, config) }
                code == WidgetType.Super_Taikongren_46.code -> { CalendarWidgetUpdater(environment.appWidgetId, config) }
                code == WidgetType.Super_iOS_46.code -> { SuperIosAdapter(environment.appWidgetId, config) }
                code == WidgetType.Super_QuasiObject_46.code -> { SuperQuaiWidgetProvider(environment.appWidgetId, config) }
                code == WidgetType.Super_Kulomi_46.code -> { SuperWidgetProvider3(environment.appWidgetId, config) }
                code == WidgetType.Super_ComicStyle_46.code -> { ComicStyleWidgetProvider(environment.appWidgetId, config) }
                code == WidgetType.Super_Marquee_46.code -> { MarqueeWidget(environment.appWidgetId, config) }
                code == WidgetType.Super_iOS_QuasiObject_46.code -> { SuperWidgetProvider2(environment.appWidgetId, config) }
                code == WidgetType.Super_Smart_Purple_46.code -> { SmartWeatherWidget(environment.appWidgetId, config) }
                code == WidgetType.Super_Gossip_46.code -> { GossipWidgetProvider(environment.appWidgetId, config) }
                // This is the last explicit match; any code not listed above, including an empty
                // or unknown one, reaches the else branch.
                code == WidgetType.Super_Simple_MoonNight_46.code -> { MoonNightWeatherWidget(environment.appWidgetId, config) }
                else -> ShortcutWidgetProvider(environment.appWidgetId, config)
            }
        }
    }
}
