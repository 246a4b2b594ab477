/*
 * Edits a photo carousel widget: the config is parsed lazily or built from the widget code, its
 * photo lists, interval and border are the edit items, and getWidgetKey serializes it with Gson.
 * initContent applies the border through onCancel and shows the first photo of list 0 through
 * setAlpha2. Each lookup returns quietly when a list, photo or view is missing, and the layout is
 * chosen by preview size.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import unnamed.AbstractConfigWidget
import unnamed.WidgetInfo
import unnamed.WidgetResourceHelper

/** Editor of the photo carousel widgets: the photos (the preview shows the picked one), the change interval and the frame */
class PictureCarouselEditProvider(widgetInfo: WidgetInfo) : AbstractConfigWidget(widgetInfo) {

    private val config by lazy {
        presenter.parseConfig(PictureConfig::class.java) ?: PictureConfig.createDefault(presenter.code)
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(config.photos, config.pollingInterval, config.border)

    /**
     * Offers only the current preview size.
     */
    override fun getSupportedSizes() = listOf(getPreviewSize())

    override fun initContent(context: Context) {
        onCancel()
        setAlpha2(0)
    }

    /** The photo list [index] changed: show its first photo */
    override fun setAlpha2(index: Int) {
        setSize(index, 0)
    }

    /** Shows photo [its] of photo list [index] */
    override fun setSize(index: Int, its: Int) {
        // An index out of range in either list returns without changing the preview; for example
        // index 2 with two photo lists stops here.
        val photos = config.photos.photos.getOrNull(index)?.photos ?: return
        val photo = photos.getOrNull(its) ?: return
        val imageView = requireRootView().findViewById<ImageView>(dev.utils.R.id.image) ?: return
        Glide.with(requireRootView().context).load(photo.fileUrl).into(imageView)
    }

    /** The frame changed */
    override fun onCancel() {
        val ivBorder = requireRootView().findViewById<ImageView>(R.id.ivBorder) ?: return
        WidgetResourceHelper.applyPictureBorder(ivBorder, presenter, config.border.borderBean.borderName)
    }

    /**
     * Compares width and height as a pair: 4x2 and 4x4 have their own layouts, and any other size,
     * 2x2 included, falls back to the 22 layout.
     */
    override fun resolveIdByName(name: String): Int = when (getPreviewSize().width to getPreviewSize().height) {
        4 to 2 -> R.layout.view_widget_picture_carousel_42_1
        4 to 4 -> R.layout.view_widget_picture_carousel_44_1
        else -> R.layout.view_widget_picture_carousel_22_1
    }
}
