/*
 * Edits an iOS-style panel widget whose config is parsed lazily from the presenter or, failing
 * that, built as a default. For the Apple Watch dial code it is an XPanelAppleWatchConfig; for any
 * other code it is an XPanelConfig. initContent refreshes the view through XPanelIOSStyleLogic and
 * then replays the stored background, alpha and text color through the same setters the editor
 * calls, so each setter writes the config and redraws the root view. getWidgetKey serializes that
 * config to JSON, and onHide reports the chosen avatar source for the dial only.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

/**
 * IOS风格组件的编辑：根据组件 code 选择配置类型与布局。
 *
 * - Dial_AppleWatch：AppleWatch 表盘样式，额外支持头像编辑。
 * - 其他：背景/透明度/字体颜色。
 */
class XPanelIOSStyleEditProvider(widgetData: WidgetConfigEntity) : AbstractWidgetView(widgetData) {

    private val logic = XPanelIOSStyleLogic()
    /**
     * Built on first access, so the presenter must be ready by then; the code picks both the class
     * parsed and the default used when parsing yields null.
     */
    private val configLazy = kotlin.lazy {
        if (presenter.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            presenter.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        } else {
            presenter.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(presenter.code)
        }
    }
    /**
     * Every read returns the same lazy instance, so setters mutate the object that getWidgetKey
     * later serializes.
     */
    private val config: XPanelConfig get() = configLazy.value

    override fun getAvatarBeans(): ArrayList<CustomAvatarBean> {
        // Two fixed entries with itemType -1 and 0 come first, then one itemType 1 entry per watch
        // face; an enum of Default plus three faces gives five beans.
        val list = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0),
        )
        AppWatchEnum.entries.filterNot { it == AppWatchEnum.Default }.forEach { item ->
            list.add(
                CustomAvatarBean(
                    resName = item.resName,
                    resId = item.resId,
                    itemType = 1
                )
            )
        }
        return list
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun onReset() {
        super.onReset()
        // After the base reset, the dial avatar is redrawn from the current config.
        logic.updateDialAvatar(requireRootView(), config, presenter)
    }

    override fun setTextColor2(bean: ColorBean) {
        super.setTextColor2(bean)
        config.textColor = bean
        logic.updateTextColor(requireRootView(), bean, presenter)
    }

    /**
     * The value named alpha is stored as config.alpha and applied as background alpha, not as a
     * font size.
     */
    override fun setFontSize(alpha: Int) {
        super.setFontSize(alpha)
        config.alpha = alpha
        logic.applyBackgroundColor(requireRootView(), alpha)
    }

    /**
     * The avatar editor is offered only when the code matches the dial and the parsed config
     * really is the watch subclass, and it is listed first.
     */
    override fun getEditConfigs(): List<EditConfig> = if (
        presenter.code == WidgetType.XPanel_Dial_AppleWatch.code &&
        config is XPanelAppleWatchConfig
    ) {
        val applewatchConfig = config as XPanelAppleWatchConfig
        listOf(
            applewatchConfig.avatar,
            EditConfig.BackgroundColor(applewatchConfig.backgroundColor),
            EditConfig.Alpha(applewatchConfig.alpha),
            EditConfig.TextColor(applewatchConfig.textColor)
        )
    } else {
        listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun initContent(context: Context) {
        // Text views are collected before the refresh and before any setter below runs.
        logic.collectTextViews(requireRootView())
        logic.refreshAll(requireRootView(), presenter)
        if (presenter.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The dial also needs its avatar drawn, done through onReset, which runs the base
            // reset as well.
            onReset()
        }
        // Each call writes the same value back into config and updates the view, so stored choices
        // show on open.
        setBackgroundChoice(config.backgroundColor)
        setFontSize(config.alpha)
        setTextColor2(config.textColor)
    }

    override fun resolveIdByName(code: String): Int {
        return when (code) {
            // The Apple color 42 code and any unknown code share the same color layout.
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.view_widget_xpanel_color_42_1
            WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
            else -> R.layout.view_widget_xpanel_color_42_1
        }

    }

    override fun onHide() {
        super.onHide()
        // A local copy is needed because a property with a custom getter cannot be smart-cast to
        // XPanelAppleWatchConfig.
        val config = this.config
        if (presenter.code == WidgetType.XPanel_Dial_AppleWatch.code &&
            config is XPanelAppleWatchConfig
        ) {
            val itemType = config.avatar.customAvatarBean.itemType
            // itemType 0 and 1 get their own labels; the leading -1 entry or any other value falls
            // to the else label.
            val sourceTypeName = when (itemType) {
                0 -> TextCodec.decode("")
                1 -> TextCodec.decode("")
                else -> TextCodec.decode("")
            }
            // Unlock way and description become empty strings when there is no current selection
            // or its activity reference has been cleared.
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    sourceTypeName,
                    WidgetDetailAct.currentSelection?.unlockWay ?: "",
                    widgetDesc = WidgetDetailAct.currentSelection?.weakAct?.get()
                        ?.buildUnlockHint() ?: "",
                    widgetCode = presenter.code
                )
            )
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(requireRootView(), choose, presenter)
    }
}
