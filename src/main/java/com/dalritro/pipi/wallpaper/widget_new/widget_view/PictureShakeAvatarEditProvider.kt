/*
 * Edits the shaking-avatar widget: the avatar, background and its alpha live in a lazily parsed
 * config that getWidgetKey serializes with Gson. getAvatarBeans builds the picker list, onReset
 * draws the chosen avatar, and setBackgroundChoice paints the background and then reapplies the
 * stored alpha. initContent runs both so the preview matches the saved config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.AbstractConfigWidget
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.WidgetInfo
import unnamed.WidgetResourceHelper

/** Editor of the shaking avatar (2x2): the avatar (a bundled one or a picture), the background and its alpha */
class PictureShakeAvatarEditProvider(widgetInfo: WidgetInfo) : AbstractConfigWidget(widgetInfo) {

    private val config by lazy {
        presenter.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.parse(presenter.code)
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.avatar,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun getAvatarBeans(): ArrayList<CustomAvatarBean> {
        // Item type 0 heads the list with no resource; each bundled avatar follows as type 1, so
        // with the two ShakeAvatarEnum entries the list holds three items.
        val list = arrayListOf(CustomAvatarBean(itemType = 0))
        ShakeAvatarEnum.entries.forEach { list.add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1)) }
        return list
    }

    override fun initContent(context: Context) {
        onReset()
        setBackgroundChoice(config.backgroundColor)
    }

    /** The avatar changed */
    override fun onReset() {
        val ivAvatar = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivAvatar) ?: return
        val bean = config.avatar.customAvatarBean
        // A picked file wins over a bundled name; an unknown bundled name and no choice at all
        // both fall back to the first bundled head image.
        when {
            bean.filePath.isNotEmpty() -> Glide.with(ivAvatar.context).load(bean.filePath).into(ivAvatar)
            bean.resName.isNotEmpty() -> ivAvatar.setImageResource(
                WidgetResourceHelper.findShakeAvatar(bean.resName)?.resId ?: R.mipmap.img_widget_crativity_shake_avatar_head_1
            )
            else -> ivAvatar.setImageResource(R.mipmap.img_widget_crativity_shake_avatar_head_1)
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val bg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.bg) ?: return
        // The alpha is reapplied in the lambda passed to applyBackground rather than right away,
        // tying it to the newly applied background.
        BackgroundApplier.applyBackground(bg.context, bg, choose) { ImageAlphaHelper.setImageAlpha(bg, config.alpha) }
    }

    override fun setFontSize(alpha: Int) {
        // The value is stored before the view lookup, so it is kept even when the bg view is
        // missing.
        config.alpha = alpha
        val bg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.bg) ?: return
        ImageAlphaHelper.setImageAlpha(bg, alpha)
    }

    override fun resolveIdByName(name: String): Int = R.layout.layout_widget_creativity_shake_avatar_22_1
}
