/*
 * Edits the vertical photo album widget, keeping photos, title, border, text colour, background
 * and alpha in a lazily parsed config that getWidgetKey serializes with Gson. All drawing goes
 * through a PictureVerticalAlbumViewLogic: initContent draws every part in turn, each photo list
 * by index, and each later callback redraws just the part that changed. Setters that take a value
 * write it into the config before updating the view; the photo, border and title callbacks take no
 * value and redraw from the config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.AbstractConfigWidget
import unnamed.WidgetInfo

/** Editor of the vertical photo album (4x4): four photos, the title, the frame, text colour, background and its alpha */
class PictureVerticalAlbumEditProvider(widgetInfo: WidgetInfo) : AbstractConfigWidget(widgetInfo) {

    private val viewLogic = PictureVerticalAlbumViewLogic()

    private val config by lazy {
        // When no saved config parses, one is built from the widget code.
        presenter.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.fromCode(presenter.code)
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.text,
        config.border,
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    /**
     * One size entry per photo list, all equal to the preview size.
     */
    override fun getSupportedSizes() = config.photos.photos.map { getPreviewSize() }

    override fun initContent(context: Context) {
        // Fetched once and reused for every update below.
        val view = requireRootView()
        viewLogic.updateTitle(view, config)
        viewLogic.updateBorder(view, presenter, config)
        config.photos.photos.indices.forEach { viewLogic.updatePhotos(view, config, it) }
        viewLogic.updateTextColor(view, presenter, config.textColor)
        viewLogic.updateBackgroundColor(view, presenter, config.backgroundColor)
        viewLogic.updateBackgroundAlpha(view, config.alpha)
    }

    /** Photo list [index] changed */
    override fun setAlpha2(index: Int) {
        viewLogic.updatePhotos(requireRootView(), config, index)
    }

    /** The frame changed */
    override fun onCancel() {
        viewLogic.updateBorder(requireRootView(), presenter, config)
    }

    /** The title text changed */
    override fun onConfirm() {
        viewLogic.updateTitle(requireRootView(), config)
    }

    /**
     * The colour is kept in the config so getWidgetKey carries it.
     */
    override fun setTextColor2(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(requireRootView(), presenter, color)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(requireRootView(), presenter, choose)
    }

    override fun setFontSize(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateBackgroundAlpha(requireRootView(), alpha)
    }

    override fun resolveIdByName(name: String): Int = R.layout.view_widget_vertical_photo_album_44_1
}
