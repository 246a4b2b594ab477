/*
 * Edit-time controller for a battery-and-avatar panel widget: it keeps one mutable
 * XPanelSmartConfig and pushes each edit both into that config and onto the inflated layout. Each
 * setter calls its super first, stores the new value in config, then updates the XPanelSmartView
 * or the background ImageView. initContent must run after the root view exists, because it looks
 * up smartView and replays every stored setting onto the fresh layout. getWidgetKey serializes the
 * same config instance, so it reflects every edit made so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

class XPanelSmartEditProvider(entity:WidgetConfigEntity) : AbstractWidgetView(entity) {

    /**
     * Stays null until initContent looks it up; the safe calls mean edits made before then only
     * change config.
     */
    var smartView: XPanelSmartView? = null

    /**
     * Parsed once on first access; when the presenter yields null the default config is used, and
     * this single instance is then mutated by every setter.
     */
    private val config by lazy {
        presenter.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.default()
    }

    /**
     * Two fixed entries with itemType -1 and 0 come first, then one itemType-1 entry per
     * CustomAvatarEnum value, so an enum of 3 values gives a list of 5.
     */
    override fun getAvatarBeans(): ArrayList<CustomAvatarBean> {
        val mbBean = arrayOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
        return arrayListOf<CustomAvatarBean>().apply{
            addAll(mbBean)
        }.apply {
            CustomAvatarEnum.values().forEach {
                add(CustomAvatarBean(resName = it.resName , resId = it.resId , itemType = 1))
            }
        }
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun onReset() {
        super.onReset()
        val resourceName = config.avatar.customAvatarBean
        smartView?.setAvatar(resourceName)
    }

    /**
     * The chosen bean is stored even when disabled; a disabled bean shows the default config's
     * text color instead of its own color.
     */
    override fun setTextColor2(bean: ColorBean) {
        super.setTextColor2(bean)
        config.textColor = bean
        val default = XPanelSmartConfig.default()
        if (bean.disable) {
            smartView?.setTextColor(default.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    /**
     * The value is stored as config.alpha and applied to the bg image's alpha, not to any text
     * size.
     */
    override fun setFontSize(i: Int) {
        super.setFontSize(i)
        config.alpha = i
        val bg1 = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.bg)
        ImageAlphaHelper.setImageAlpha(bg1 , config.alpha)
    }

    /**
     * The order of this list is the order of the edit entries; background, alpha and text color
     * are wrapped from the current config values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(config.avatar , config.text , EditConfig.BackgroundColor(config.backgroundColor) , EditConfig.Alpha(config.alpha) , EditConfig.TextColor(config.textColor))
    }

    override fun initContent(context: Context) {
        smartView = requireRootView().findViewById<XPanelSmartView?>(R.id.smartView)

        // onReset restores the avatar and onConfirm the text from config, and the three setters
        // below replay the rest; each writes its own value back into config unchanged.
        onReset()
        onConfirm()

        setTextColor2(config.textColor)
        setBackgroundChoice(config.backgroundColor)
        setFontSize(config.alpha)

        // The battery level is read once here, so it is not refreshed while the editor stays open.
        val deviceStatus = NewAppWidgetManager.deviceStatus
        smartView?.setBattery(deviceStatus.primaryCount)
    }

    override fun onHide() {
        super.onHide()
        // reports which kind of avatar and which text the widget was left with
        val avatarType =
                         if (config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName) {
                             // The default-avatar name is checked before itemType, so the default
                             // avatar is reported by this branch whatever its itemType is.
                             TextCodec.decode("")
                         } else if (config.avatar.customAvatarBean.itemType == -1) {
                             TextCodec.decode("")
                         } else if (config.avatar.customAvatarBean.itemType == 0) {
                             TextCodec.decode("")
                         } else {
                             TextCodec.decode("")
                         }
        val text = config.text.text
        val eventName = TextCodec.decode("")
        // Falls back to an empty source when there is no current selection or its activity
        // reference has been cleared.
        val fromPage = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint() ?: ""
        val widgetCode = presenter.code
        AnalyticsTracker.track(
            eventName,
            AnalyticsTracker.buildParams(
                page = TextCodec.decode(""),
                module = TextCodec.decode(""),
                event = TextCodec.decode(""),
                action = TextCodec.decode(""),
                contentType = avatarType,
                source = fromPage,
                content = text,
                widgetCode = widgetCode
            )
        )
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        config.backgroundColor = choose

        val bg1 = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.bg)

        val default = XPanelSmartConfig.default()
        // The callback sets the image alpha to the default config's alpha, not to config.alpha.
        BackgroundApplier.applyBackground(requireRootView().context, bg1, config.backgroundColor, { ImageAlphaHelper.setImageAlpha(bg1, default.alpha) })

    }

    override fun onConfirm() {
        super.onConfirm()
        smartView?.setText(config.text.text)
    }

    /**
     * The name is ignored; every lookup gets the same layout.
     */
    override fun resolveIdByName(resourceName: String): Int {
        return R.layout.view_widget_xpanel_smart_42_1
    }
}
