/*
 * Edits the scrolling photo rows widget, storing each choice in a lazily parsed config and
 * delegating every view change to a PictureScrollViewLogic. initContent redraws each photo list,
 * then the border, background colour and alpha; later callbacks redraw only the part that changed.
 * getWidgetKey serializes the config with Gson.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.AbstractConfigWidget
import unnamed.WidgetInfo

/** Editor of the scrolling photo rows (4x2): two photo lists, the frame, the background and its alpha */
class PictureScrollEditProvider(widgetInfo: WidgetInfo) : AbstractConfigWidget(widgetInfo) {

    private val viewLogic = PictureScrollViewLogic()

    private val config by lazy {
        presenter.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.fromCode(presenter.code)
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.border,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    /**
     * One entry per photo list, each the same preview size, so the size count follows the list
     * count; an empty photo list gives no sizes.
     */
    override fun getSupportedSizes() = config.photos.photos.map { getPreviewSize() }

    override fun initContent(context: Context) {
        config.photos.photos.indices.forEach { viewLogic.updatePhoto(requireRootView(), config, it) }
        viewLogic.updateBorder(requireRootView(), presenter, config)
        viewLogic.updateBackgroundColor(requireRootView(), presenter, config.backgroundColor)
        viewLogic.updateBackgroundAlpha(requireRootView(), config.alpha)
    }

    /** Photo list [index] changed */
    override fun setAlpha2(index: Int) {
        viewLogic.updatePhoto(requireRootView(), config, index)
    }

    /** The frame changed */
    override fun onCancel() {
        viewLogic.updateBorder(requireRootView(), presenter, config)
    }

    /**
     * The config is written before the view, so getWidgetKey matches what the preview shows.
     */
    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(requireRootView(), presenter, choose)
    }

    /**
     * setFontSize carries the background alpha here.
     */
    override fun setFontSize(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(requireRootView(), alpha)
    }

    override fun resolveIdByName(name: String): Int = R.layout.layout_widget_picture_scroll_42_1
}
