/*
 * Drives an editable desktop audio widget by loading one DesktopAudioConfig per instance, exposing
 * its parts as edit entries and drawing them onto the root view through DesktopAudioViewLogic.
 * Each setter changes the shared config in place and then redraws only the part it touched, while
 * initContent draws every part. The serialized config doubles as the widget key, and hiding the
 * widget sends its voice, avatar style and texts to analytics. Every view update goes through
 * requireRootView(), so these calls assume the root view already exists.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AbstractConfigWidget
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.WidgetConfigEntity

class DesktopAudioEditProvider(presenter: WidgetConfigEntity) : AbstractConfigWidget(presenter) {
    // Falls back to the default config for the widget code when none is stored
    private val configLazy: Lazy<DesktopAudioConfig> = lazy {
        // Parsed once on first access; later edits change this same instance, so getWidgetKey and
        // the view updates see them.
        this.presenter.parseConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.parse(this.presenter.code)
    }

    private val config: DesktopAudioConfig
        get() = configLazy.value

    private val viewLogic = DesktopAudioViewLogic()

    override fun resolveIdByName(name: String): Int {
        return when (name) {
            // Only the 42 code picks the larger layout; any other name, unknown ones included,
            // gets the 22 layout.
            WidgetType.Creativity_DesktopAudio_42.code -> R.layout.view_widget_desktop_audio_42_1
            else -> R.layout.view_widget_desktop_audio_22_1
        }
    }

    override fun getEditConfigs(): MutableList<EditConfig> {
        // The desktopAudio entry is passed as it stands, while the other three are wrapped in
        // EditConfig types.
        return mutableListOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun getWidgetKey(): String {
        // The key is the whole config as JSON, so any edited field yields a different key.
        return GsonUtils.toJson(config)
    }

    override fun initContent(context: Context) {
        // A fresh config parsed from the code, passed to updateBackground alongside the edited
        // one.
        val tempConfig = DesktopAudioConfig.parse(presenter.code)
        viewLogic.updateAvatar(requireRootView(), config)
        viewLogic.updateBackground(requireRootView(), context, config, tempConfig)
        viewLogic.updateTextColors(requireRootView(), context, config)
        viewLogic.updateBackgroundAlpha(requireRootView(), context, config)
    }

    override fun clearApps() {
        // Only the avatar is redrawn here.
        viewLogic.updateAvatar(requireRootView(), config)
    }

    override fun setFontSize(textSize: Int) {
        // The value arriving as textSize is stored as alpha, and only the background alpha is
        // refreshed.
        config.alpha = textSize
        viewLogic.updateBackgroundAlpha(requireRootView(), requireRootView().context, config)
    }

    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColors(requireRootView(), requireRootView().context, config)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val tempConfig = DesktopAudioConfig.parse(presenter.code)
        viewLogic.updateBackground(requireRootView(), requireRootView().context, config, tempConfig)
    }

    override fun onHide() {
        super.onHide()
        val desktopAudio = config.desktopAudio
        // A local voice gets a fixed label instead of its name, and a null voiceName becomes
        // empty.
        val soundName = desktopAudio.voice.let { 
            if (it.localVoice) StringDecoder.decode("") 
            else it.voiceName.orEmpty()
        }
        val imageStyle = desktopAudio.avatar.itemType.let {
            // Each of -1, 0 and 1 has its own label, and any other itemType takes the default
            // branch.
            when(it) {
                -1 -> StringDecoder.decode("")
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        }
        val contentStyle = desktopAudio.componentText+StringDecoder.decode("")+desktopAudio.messageText
        // With no current selection, a cleared activity reference or a null hint, the source is an
        // empty string.
        val sourceAnalytic = WidgetDetailAct.currentSelection
            ?.weakAct?.get()
            ?.buildUnlockHint()
            .orEmpty()
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(
            key1model = StringDecoder.decode(""),
            key2ClickName = StringDecoder.decode(""),
            key3pageName = StringDecoder.decode(""),
            key4ContentType = StringDecoder.decode(""),
            key5SoundName = soundName,
            key6ImageStyle = imageStyle,
            key7Source = sourceAnalytic,
            key8ContentStyle = contentStyle,
            key9TemplateId = presenter.code
        ))
    }
}
