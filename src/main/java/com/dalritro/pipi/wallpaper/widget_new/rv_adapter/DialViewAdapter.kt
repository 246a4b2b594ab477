/*
 * Draws several dial-style home-screen widgets. Each one inflates an ordinary view, lets
 * DialViewLogic fill it in, turns it into a bitmap and pushes that bitmap through RemoteViews to
 * AppWidgetManager. onUpdate stores the Context and picks one draw routine by config.code. The
 * Vintage and Broken Screen variants also register a weather query: its callback redraws them, and
 * onDestroy removes it. Device status events on the main thread redraw the matching variant. Every
 * draw routine returns early until onUpdate has stored a context.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetUtils

/**
 * config.code, held by the base adapter, decides which dial variant this instance draws and
 * whether it takes part in weather queries.
 */
class DialViewAdapter(appWidgetId: Int, config: WidgetConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    private val dialLogic = DialViewLogic()
    /**
     * Set only by onUpdate and read by every draw routine; while it is null, status events and
     * weather results draw nothing.
     */
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(so: DeviceStatusEvent) {
        // Macaron and Taikongren redraw only when the event's changes contain their one decoded
        // key.
        if (config.code == WidgetType.XPanel_Dial_Macaron.code) {
            if (so.changes.contains(TextCodec.decode(""))) {
                drawMacaron()
            }
        } else if (config.code == WidgetType.XPanel_Dial_Taikongren.code) {
            if (so.changes.contains(TextCodec.decode(""))) {
                drawTaikongren()
            }
        } else if (config.code == WidgetType.XPanel_Dial_Vintage.code) {
            // Vintage needs all three decoded keys to be in the changes at once; containing only
            // some of them does not trigger a redraw.
            if (so.changes.containsAll(listOf(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))) {
                drawVintage()
            }
        } else if (config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // Broken Screen redraws on every status event without looking at the changes.
            dialBrokenScreen()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only these two variants registered a query in onUpdate, so only they remove one.
        if (config.code == WidgetType.XPanel_Dial_Vintage.code || config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            WeatherQueryManager.instance.removeQuery(appWidgetId)
        }
    }

    // Redraws the weather-dependent dials once the weather query for this widget returns
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(widgetId: Int, result: WeatherFetcher.WeatherFetchResult) {
            // A result for any other widget id is ignored, so one widget's weather never redraws
            // another.
            if (this@DialViewAdapter.appWidgetId != widgetId) {
                return
            }
            if (config.code == WidgetType.XPanel_Dial_Vintage.code) {
                drawVintage()
            } else if (config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
                dialBrokenScreen()
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetProviderInfo: WidgetRecord, info: WidgetConfigEntity) {
        // Stored before dispatching, because each draw routine returns early without a context.
        this.context = context
        if (config.code == WidgetType.XPanel_Dial_Macaron.code) {
            drawMacaron()
        } else if (config.code == WidgetType.XPanel_Dial_Taikongren.code) {
            drawTaikongren()
        } else if (config.code == WidgetType.Clock_Dial_Simple.code) {
            drawSimpleClock()
        } else if (config.code == WidgetType.XPanel_Dial_Vintage.code) {
            drawVintage()
        } else if (config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            dialBrokenScreen()
        }
        // The draw above has already run with whatever result the manager held for this id, which
        // may be none; the callback redraws once this query returns.
        if (config.code == WidgetType.XPanel_Dial_Vintage.code || config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // Falls back to a default ClockWeatherConfig when parsing gives null; location and
            // daily count come from customArea.
            val mConfig = config.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            WeatherQueryManager.instance.addQuery(appWidgetId, mConfig.customArea.locationBean, mConfig.customArea.dailyNum, weatherListener)
        }
    }

    private fun dialBrokenScreen() {
        val cotext = context ?: return
        //前台
        val mFrontView = LayoutInflater.from(cotext).inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
        // This local config shadows the field: it is the parsed ClockWeatherConfig, while
        // this.config remains the entity handed to DialViewLogic and WidgetUtils.
        val config = config.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
        dialLogic.updateWidgetContent(mFrontView, cotext, this.config)
        // The latest stored result for this widget, passed on as is to updateTemperature.
        val weatherResult = WeatherQueryManager.instance.getResult(appWidgetId)
        dialLogic.updateTemperature(mFrontView, cotext, this.config, config, weatherResult)
        val frontView = cotext.createRemoteViews(R.layout.layout_widget_xpanel_broken_screen_clock_22_1)
        // The filled-in dial is turned into a bitmap without rounding and goes into bg.
        frontView.setImageViewBitmap(com.lemon.nmbz.R.id.bg, WidgetUtils.getViewBitmapForWidget(mFrontView, this.config))
        //背景
        val mBgFrame = LayoutInflater.from(cotext).inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        // The background is drawn on a separate template view, and only its ImageView is turned
        // into a bitmap, rounded and with the configured alpha, into ivBg.
        val bgFrame = mBgFrame.findViewById<ImageView>(com.lemon.nmbz.R.id.bg)
        BackgroundApplier.applyBackground(cotext, bgFrame, config.backgroundColor) { }
        frontView.setImageViewBitmap(com.lemon.nmbz.R.id.ivBg, WidgetUtils.getRoundedViewBitmap(bgFrame, this.config, alpha = config.alpha))

        //root
        frontView.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, cotext.createPendingIntent(appWidgetId))
        val animationView = cotext.createRemoteViews(R.layout.layout_widget_anim_container_22)
        // The container is cleared and then gets the dial as its only child; the container, not
        // frontView, is what gets pushed.
        animationView.removeAllViews(R.id.flAnimationContainer)
        animationView.addView(R.id.flAnimationContainer, frontView)
        AppWidgetManager.getInstance(cotext).updateAppWidget(appWidgetId, animationView)
    }

    /**
     * Unlike Broken Screen, the background and alpha are applied by DialViewLogic on the dial view
     * itself, and the whole view is rounded into one bitmap inside the 44 container.
     */
    private fun drawVintage() {
        val cotext = context ?: return
        //前台
        val mFrontView = LayoutInflater.from(cotext).inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
        val config = (config.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig())
        dialLogic.updateWidgetContent(mFrontView, cotext, this.config)
        dialLogic.updateBackground(mFrontView, cotext, this.config, config)
        dialLogic.updateAlpha(mFrontView, cotext, this.config, config)
        val weatherResult = WeatherQueryManager.instance.getResult(appWidgetId)
        dialLogic.updateTemperature(mFrontView, cotext, this.config, config, weatherResult)
        val frontView = cotext.createRemoteViews(R.layout.layout_widget_xpanel_vintage_clock_44_1)
        frontView.setImageViewBitmap(com.lemon.nmbz.R.id.bg, WidgetUtils.getRoundedViewBitmap(mFrontView, this.config))

        //root
        frontView.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, cotext.createPendingIntent(appWidgetId))

        val animationView = cotext.createRemoteViews(R.layout.layout_widget_anim_container_44)
        animationView.removeAllViews(R.id.flAnimationContainer)
        animationView.addView(R.id.flAnimationContainer, frontView)

        AppWidgetManager.getInstance(cotext).updateAppWidget(appWidgetId, animationView)
    }

    /**
     * No per-widget config is parsed here: only updateWidgetContent runs before the view becomes a
     * bitmap in ivBg.
     */
    private fun drawTaikongren() {
        val cotext = context ?: return
        //前台
        val mFrontView = LayoutInflater.from(cotext).inflate(R.layout.view_widget_dial_taikongren_22_1, null)
        dialLogic.updateWidgetContent(mFrontView, cotext, this.config)

        val frontView = cotext.createRemoteViews(R.layout.layout_widget_dial_taikongren_22_1)
        frontView.setImageViewBitmap(com.lemon.nmbz.R.id.ivBg, WidgetUtils.getViewBitmapForWidget(mFrontView, this.config))

        //root
        frontView.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, cotext.createPendingIntent(appWidgetId))

        val animationView = cotext.createRemoteViews(R.layout.layout_widget_anim_container_22)
        animationView.removeAllViews(R.id.flAnimationContainer)
        animationView.addView(R.id.flAnimationContainer, frontView)

        AppWidgetManager.getInstance(cotext).updateAppWidget(appWidgetId, animationView)
    }

    /**
     * Same steps as drawTaikongren, with the Macaron layouts.
     */
    private fun drawMacaron() {
        val cotext = context ?: return
        //前台
        val mFrontView = LayoutInflater.from(cotext).inflate(R.layout.view_widget_dial_macaron_22_1, null)
        dialLogic.updateWidgetContent(mFrontView, cotext, this.config)

        val frontView = cotext.createRemoteViews(R.layout.layout_widget_dial_macaron_22_1)
        frontView.setImageViewBitmap(com.lemon.nmbz.R.id.ivBg, WidgetUtils.getViewBitmapForWidget(mFrontView, this.config))

        //root
        frontView.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, cotext.createPendingIntent(appWidgetId))

        val animationView = cotext.createRemoteViews(R.layout.layout_widget_anim_container_22)
        animationView.removeAllViews(R.id.flAnimationContainer)
        animationView.addView(R.id.flAnimationContainer, frontView)

        AppWidgetManager.getInstance(cotext).updateAppWidget(appWidgetId, animationView)
    }

    private fun drawSimpleClock() {
        val cotext = context ?: return
        //前台
        val mFrontView = LayoutInflater.from(cotext).inflate(R.layout.view_widget_dial_simple_22_1, null)
        // Uses ClockCustomConfig instead of ClockWeatherConfig; if parsing fails, the default for
        // this code is used.
        val config = (config.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.getDefaultConfig(config.code))
        dialLogic.updateWidgetContent(mFrontView, cotext, this.config)
        dialLogic.updateTextColor(mFrontView, cotext, this.config, config)
        dialLogic.updateBackground(mFrontView, cotext, this.config, config)
        dialLogic.updateAlpha(mFrontView, cotext, this.config, config)
        val frontView = cotext.createRemoteViews(R.layout.layout_widget_dial_simple_22_1)
        frontView.setImageViewBitmap(com.lemon.nmbz.R.id.ivBg, WidgetUtils.getRoundedViewBitmap(mFrontView, this.config))

        //root
        frontView.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, cotext.createPendingIntent(appWidgetId))

        // The one variant pushed directly, with no animation container around it.
        AppWidgetManager.getInstance(cotext).updateAppWidget(appWidgetId, frontView)
    }
}
