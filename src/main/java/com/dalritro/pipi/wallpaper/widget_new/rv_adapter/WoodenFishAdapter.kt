/*
 * Runs a home-screen wooden fish widget. It builds RemoteViews for one of four layout variants
 * picked by secondUnit.code, shows today's tap count, and wires a tap broadcast and an enlarge
 * activity. Control starts in onUpdate, which stores the context and calls refreshAll; taps come
 * back as ACTION_WOODEN_FISH_TAP broadcasts in onReceive, and main-thread device status events
 * also call refreshAll. With autoClick on, refreshAll starts a timer whose ticks redraw the widget
 * as a tap would, and no tap broadcast is wired. Until onUpdate sets appContext, onTap, refreshAll
 * and refreshAutoClick do nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.CarouselTimer
import unnamed.DesktopAudioEffectManager
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetUtils
import unnamed.WoodenFishPlayer

class WoodenFishAdapter(
    widgetId: Int,
    configEntity: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, configEntity) {

    companion object {
        // 广播 Action：桌面木鱼点击事件
        @JvmField
        val ACTION_WOODEN_FISH_TAP: String = StringDecoder.decode("")
    }

    /**
     * Counts manual taps in this adapter instance only; it stays in 0..9 between taps because the
     * tenth tap resets it. Timer ticks never change it.
     */
    private var clickCount = 0 // 点击计数

    // 轮询管理
    private val timer = CarouselTimer(object : CarouselTimer.PollingCallback {
        override fun onTick() {
            // Each tick goes through refreshAutoClick, which reads the config again, so a tick
            // after auto-click is switched off draws nothing.
            refreshAutoClick()
        }
    })

    // 复用的播放器实例
    private val woodenFishPlayer: WoodenFishPlayer by lazy { WoodenFishPlayer() }

    // Context引用
    private var appContext: Context? = null

    private fun stopTimer() {
        timer.stop()
    }

    private fun startTimer() {
        timer.start()
    }

    /**
     * The count is incremented before getBaseRemotes runs, so the tvTodayClick text built there
     * already shows the new total.
     */
    private fun refreshWidget(context: Context, config: WoodenFishConfig, defaultConfig: WoodenFishConfig) {
        // 更新内存点击次数（并持久化)
        DesktopAudioEffectManager.incrementTodayCount()

        // 构造 RemoteViews 并更新
        val views = getBaseRemotes(context, config, defaultConfig)
        // 移除全部 view，重新添加 view
        views.removeAllViews(R.id.flWoodenFishContainer)
        // Both containers are cleared before adding, so each refresh leaves exactly one kick
        // layout and one text layout in them.
        views.removeAllViews(R.id.flWoodenFishTextContainer)
        // Each style and size gets its own kick layout; an unknown code falls back to the first
        // style's 22 layout.
        val containerView = createRemoteViews(
            context,
            when (secondUnit.code) {
                WidgetType.Creativity_WoodenFish_22.code -> {
                    R.layout.layout_widget_wooden_fish_22_kick_once
                }

                WidgetType.Creativity_WoodenFish_42.code -> {
                    R.layout.layout_widget_wooden_fish_42_kick_once
                }

                WidgetType.Creativity_WoodenFish2_22.code -> {
                    R.layout.layout_widget_wooden_fish2_22_kick_once
                }

                WidgetType.Creativity_WoodenFish2_42.code -> {
                    R.layout.layout_widget_wooden_fish2_42_kick_once
                }

                else -> {
                    R.layout.layout_widget_wooden_fish_22_kick_once
                }
            }
        )
        views.addView(R.id.flWoodenFishContainer, containerView)
        // The text layout depends only on size: both fish styles share the 22 or the 42 text
        // layout.
        val textView = createRemoteViews(
            context,
            when(secondUnit.code) {
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish_22.code -> {
                    R.layout.layout_widget_wooden_fish_22_text_once
                }

                WidgetType.Creativity_WoodenFish2_42.code,
                WidgetType.Creativity_WoodenFish_42.code -> {
                    R.layout.layout_widget_wooden_fish_42_text_once
                }

                else -> {
                    R.layout.layout_widget_wooden_fish_22_text_once
                }
            }
        )
        textView.setTextViewText(R.id.tvWoodenFishText, config.clickText.text)
        // Uses the config's color unless it is marked disabled; then the color from
        // defaultFor(secondUnit.code) is used instead.
        textView.setTextColor(R.id.tvWoodenFishText, (if (!config.textColor.disable) config.textColor else defaultConfig.textColor).color)
        views.addView(R.id.flWoodenFishTextContainer, textView)
        // All layers are pushed in one update to the widget id minuteSeconds.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, views)
    }

    // 处理点击逻辑
    private fun onTap() {
        val context = appContext ?: return

        // When parseConfig gives null, the defaults for this code are used, so config is never
        // null from here on.
        var config = secondUnit.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.defaultFor(secondUnit.code)
        val defaultConfig = WoodenFishConfig.defaultFor(secondUnit.code)
        // The sound plays before the auto-click check, so in auto mode a tap still sounds but
        // skips the redraw and the count.
        playSoundByName(context, config.sound.soundName)

        // 如果开启了自动敲击，不响应点击
        if (config.autoClick.auto) {
            return
        }

        // 刷新 Widget UI
        refreshWidget(context, config, defaultConfig)

        // 检查是否触发特效
        clickCount++
        if (clickCount == 10) {
            // Example: taps 1 to 9 only raise the counter; the tenth resets it to 0, then shows
            // the effect only if effectName is non-empty. The reset happens even when no effect is
            // named.
            clickCount = 0
            val shouldShowEffect = config.specialEffects.effectName.isNotEmpty()
            if (!shouldShowEffect) {
                return
            }
            DesktopAudioEffectManager.showSpecialEffect(context, config.specialEffects.effectName)
        }
    }

    // 根据音效名播放声音
    private fun playSoundByName(context: Context, soundName: String) {
        // 尝试按名称匹配枚举，匹配不到则不播放
        val sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName }
        // A soundName that matches no WoodenFishSound entry plays nothing and raises no error.
        if (sound != null) {
            woodenFishPlayer.playSound(context, sound)
        }
    }

    // 刷新入口
    private fun refreshAll() {
        val context = appContext ?: return
        var config = secondUnit.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.defaultFor(secondUnit.code)
        val defaultConfig = WoodenFishConfig.defaultFor(secondUnit.code)
        val views = getBaseRemotes(context, config, defaultConfig)
        AppWidgetManager.getInstance(context).updateAppWidget(minuteSeconds, views)
        if (config.autoClick.auto) {
            startTimer()
        } else {
            stopTimer()
        }
    }

    // 自动点击刷新
    private fun refreshAutoClick() {
        val context = appContext ?: return
        var config = secondUnit.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.defaultFor(secondUnit.code)
        val defaultConfig = WoodenFishConfig.defaultFor(secondUnit.code)
        // Rechecks the setting on every tick, so ticks in manual mode never count or redraw.
        if (!config.autoClick.auto) return
        refreshWidget(context, config, defaultConfig)
    }

    // 构建基础 RemoteViews
    private fun getBaseRemotes(
        context: Context,
        config: WoodenFishConfig,
        defaultConfig: WoodenFishConfig,
    ): RemoteViews {
        val views = createRemoteViews(
            context,
            when (secondUnit.code) {
                WidgetType.Creativity_WoodenFish_22.code -> {
                    R.layout.layout_widget_wooden_fish_22_1
                }

                WidgetType.Creativity_WoodenFish_42.code -> {
                    R.layout.layout_widget_wooden_fish_42_1
                }

                // The second style's 42 variant is listed before its 22 variant here; order does
                // not matter because each branch matches a distinct code.
                WidgetType.Creativity_WoodenFish2_42.code -> {
                    R.layout.layout_widget_wooden_fish2_42_1
                }

                WidgetType.Creativity_WoodenFish2_22.code -> {
                    R.layout.layout_widget_wooden_fish2_22_1
                }
                else -> {
                    R.layout.layout_widget_wooden_fish_22_1
                }
            }
        )
        // Only the first style's 42 code gets the 42 temple background; every other code,
        // including WoodenFish2_42, uses the 22 one. It is inflated with no parent and later drawn
        // to a bitmap, because RemoteViews cannot hold an ordinary View.
        val bg = LayoutInflater.from(context).inflate(
            if (secondUnit.code == WidgetType.Creativity_WoodenFish_42.code)
                R.layout.layout_widget_custom_remote_temple_42
            else
                R.layout.layout_widget_custom_remote_temple_22,
            null
        )
        // The fallback call passes an empty failure handler, so if the default background also
        // fails nothing more is tried.
        BackgroundApplier.applyBackground(
            context,
            bg.findViewById(R.id.bg),
            config.backgroundColor
        ) {
            // 背景加载失败时回退到默认配置的背景
            BackgroundApplier.applyBackground(bg.context, bg.findViewById(R.id.bg), defaultConfig.backgroundColor) {}
        }
        // The first two entries of the size array are passed on as the bitmap's dimensions.
        val size = WidgetUtils.getWidgetSizeFor(context, secondUnit)
        views.setImageViewBitmap(
            com.lemon.nmbz.R.id.ivBg,
            WidgetUtils.drawViewToBitmap(bg, size[0], size[1])
        )

        // 今日点击
        views.setTextViewText(R.id.tvTodayClick, "${StringDecoder.decode("")}${DesktopAudioEffectManager.getTodayCount()}")
        // Same color rule as the tap text, so the count and the tap text always share one color.
        views.setTextColor(R.id.tvTodayClick, (if (!config.textColor.disable) config.textColor else defaultConfig.textColor).color)

        // 展开按钮
        val expandPending = PendingIntent.getActivity(
            context,
            minuteSeconds + 2000,
            WoodenFishTappingAct.launcher.createIntent(
                context,
                secondUnit.code,
                config.sound.soundName,
                config.clickText.text
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.ivEnlarge, expandPending)

        // In auto mode rootView gets no click handler at all, so manual taps do not reach
        // onReceive.
        if (!config.autoClick.auto) {
            // 容器点击广播（仅关闭自动敲击时响应)
            val tapIntent = Intent(context, AppWidget22Provider::class.java).apply {
                // The widget id travels with the broadcast as an extra.
                putExtra(StringDecoder.decode(""), minuteSeconds)
                action = ACTION_WOODEN_FISH_TAP
            }
            val tapPending = PendingIntent.getBroadcast(
                context,
                minuteSeconds + 1000,
                tapIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, tapPending)
        }

        return views
    }

    // 设备状态变化时刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // refreshAll runs once for each matching entry in changes, so a repeated status id redraws
        // more than once.
        for (statusId in event.changes) {
            when (statusId) {
                StringDecoder.decode("") -> refreshAll()
            }
        }
    }

    override fun onDestroy() {
        // Stopping the timer first means no tick can reach the player after it is released.
        stopTimer()
        woodenFishPlayer.release()
    }

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        record: WidgetRecord,
        configEntity: WidgetConfigEntity
    ) {
        // Must come before refreshAll, which returns at once while appContext is null.
        appContext = context
        refreshAll()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is ignored.
        if (intent.action == ACTION_WOODEN_FISH_TAP) {
            onTap()
        }
    }
}
