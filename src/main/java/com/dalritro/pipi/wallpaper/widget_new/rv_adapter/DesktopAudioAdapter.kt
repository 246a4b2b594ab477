/*
 * Draws a desktop audio widget and plays its recorded clip when the widget is tapped. onUpdate
 * inflates one of two layouts based on the config code and lets DesktopAudioViewLogic fill it from
 * the stored config. It then draws the view into a rounded bitmap for RemoteViews and attaches a
 * broadcast that fires on a tap. onReceive handles that broadcast: it plays the local voice file
 * and shows the desktop audio effect. The hasPlayed flag is shared by the tap handler and the
 * player listener, and it blocks new taps until the current clip ends.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater

import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic

import unnamed.BaseWidgetAdapter
import unnamed.DesktopAudioEffectManager
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetUtils

/**
 * 桌面音频小部件适配器
 * 
 * 负责桌面音频小部件的具体实现
 */
class DesktopAudioAdapter(
    appWidgetId: Int,
    config: WidgetConfigEntity
) : BaseWidgetAdapter(
    appWidgetId,
    config,
    false
) {
    private val viewLogic = DesktopAudioViewLogic()
    /**
     * The player is created on the first tap that has an audio path, not when the adapter is
     * built.
     */
    private val audioPlayer by lazy { SoundPlayer() }

    private var hasPlayed = false // 是否正在播放音频

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        packagePojo: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        // 1. 创建 view
        val view = LayoutInflater.from(context).inflate(
            if (config.code == WidgetType.Creativity_DesktopAudio_42.code) R.layout.view_widget_desktop_audio_42_1
            else R.layout.view_widget_desktop_audio_22_1,
            null
        )

        // 2. 获取配置
        val widgetConfig = config.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.parse(config.code)
        // A config parsed fresh from the code is passed next to the stored one, so the background
        // step has both to work from.
        val defaultConfig = DesktopAudioConfig.parse(config.code)

        // 3. 使用viewLogic更新UI
        viewLogic.updateAvatar(view, widgetConfig)
        viewLogic.updateBackground(view, context, widgetConfig, defaultConfig)
        viewLogic.updateTextColors(view, context, widgetConfig)
        viewLogic.updateBackgroundAlpha(view, context, widgetConfig)

        val remoteViews = createRemoteViews(
            context,
            if (config.code == WidgetType.Creativity_DesktopAudio_42.code)
                R.layout.layout_widget_custom_remote_temple_42
            else R.layout.layout_widget_custom_remote_temple_22
        )
        // RemoteViews cannot host the inflated view, so the whole styled view is drawn into one
        // bitmap and shown as an image.
        remoteViews.setImageViewBitmap(
            com.lemon.nmbz.R.id.bg,
            WidgetUtils.getRoundedViewBitmap(view, config)
        )

        val leftIntent = Intent(context, AppWidget22Provider::class.java).apply {
            putExtra(StringDecoder.decode(""), appWidgetId)
            action = ACTION_DESKTOP_AUDIO
        }
        // The request code is unique for each widget, so FLAG_UPDATE_CURRENT does not overwrite
        // other widgets' taps; for example, widget 7 gets 1007.
        val leftPendingIntent = PendingIntent.getBroadcast(context, appWidgetId + 1000, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, leftPendingIntent)

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        when (intent.action) {
            ACTION_DESKTOP_AUDIO -> {
                // A tap that comes while a clip is still playing is dropped.
                if (hasPlayed) {
                    return
                }
                // The id is read back with the same decode call used when the click intent was
                // built. A missing extra gives -1.
                val widgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
                if (widgetId != appWidgetId) {
                    return
                }
                val widgetConfig = config.parseConfig(DesktopAudioConfig::class.java)
                    ?: DesktopAudioConfig.parse(config.code)
                val audioPath = widgetConfig.desktopAudio.voice.localVoicePath
                // With an empty path nothing plays, no effect is shown, and the flag stays false.
                if (audioPath.isNotEmpty()) {
                    audioPlayer.play(
                        context,
                        audioPath,
                        object : Player.Listener {
                            override fun onPlaybackStateChanged(playbackState: Int) {
                                if (playbackState == Player.STATE_ENDED) {
                                    // Only the ended state clears the flag, so taps stay blocked
                                    // until playback finishes.
                                    hasPlayed = false
                                }
                            }
                        }
                    )
                    DesktopAudioEffectManager.showDesktopAudioWithPermission(
                        context,
                        widgetConfig.desktopAudio
                    )
                    // The flag is set after play returns, and the listener clears it later.
                    hasPlayed = true
                }
            }
        }
    }

    /**
     * The same constant is both the click intent's action and the value onReceive matches against.
     */
    companion object {
        /**
         * 点击小部件播放音频的广播动作
         */
        @JvmField
        val ACTION_DESKTOP_AUDIO: String = StringDecoder.decode("")
    }
}
