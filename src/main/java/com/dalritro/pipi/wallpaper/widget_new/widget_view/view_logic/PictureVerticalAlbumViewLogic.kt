/*
 * Updates the parts of a vertical photo-album widget view: background alpha and colour, the photo
 * slots, the border, the title and the colour of its text. Each method finds its target by id
 * inside the given view and either sets it directly or hands it to a helper. Background colour and
 * text colour arrive through callbacks. Photos come from the album row chosen by index, and the
 * first four slots that have no photo get numbered placeholder images.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetResourceHelper
import unnamed.WidgetUtils

class PictureVerticalAlbumViewLogic {

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        val bg: ImageView = view.findViewById(com.lemon.nmbz.R.id.bg)
        ImageAlphaHelper.setImageAlpha(bg, alpha)
    }

    fun updateBackgroundColor(view: View, widgetConfig: WidgetConfigEntity, choose: BackgroundColorChoose) {
        val config = PictureAlbumConfig.fromCode(widgetConfig.code)
        val bg: ImageView = view.findViewById(com.lemon.nmbz.R.id.bg)
        // bg is updated only when BackgroundApplier reports the finished drawable through
        // onCompleted.
        BackgroundApplier.applyBackground(view.context, bg, choose, object : BackgroundApplier.Callback {
            override fun onCompleted(drawable: android.graphics.drawable.Drawable) {
                bg.setImageDrawable(drawable)
            }
        })
    }

    /**
     * Slots are filled in the order of the row's photos, numbered from 1. Placeholders then fill
     * the remaining slots up to the fourth. An index outside the configured rows leaves the view
     * unchanged.
     */
    fun updatePhotos(view: View, config: PictureAlbumConfig, index: Int) {
        if (index < 0 || index >= config.photos.photos.size) return
        val photos = config.photos.photos[index].photos
        photos.forEachIndexed { index, fileBean ->
            val iv = view.findViewById<ImageView>(view.context.resources.getIdentifier(TextCodec.decode("") + (index + 1), TextCodec.decode(""), view.context.packageName))
            WidgetUtils.loadImageIntoView(fileBean.fileUrl, iv)
        }
        // Fill the remaining slots with placeholder images
        if (photos.size in 0..3) {
            // Placeholders start right after the last photo, and each slot keeps its own fixed
            // image. For example, with two photos, slots 3 and 4 get album_44_3 and album_44_4;
            // with four or more photos, no placeholders are set.
            for (i in photos.size..3) {
                val iv = view.findViewById<ImageView>(view.context.resources.getIdentifier(TextCodec.decode("") + (i + 1), TextCodec.decode(""), view.context.packageName))
                val res = when (i) {
                    0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                    1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                    2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                    else -> R.mipmap.img_widget_vertical_photo_album_44_4
                }
                iv.setImageResource(res)
            }
        }
    }

    fun updateBorder(view: View, widgetConfig: WidgetConfigEntity, config: PictureAlbumConfig) {
        val ivBorder: ImageView = view.findViewById(R.id.ivBorder)
        WidgetResourceHelper.applyPictureBorder(
            imageView = ivBorder,
            config = widgetConfig,
            borderName = config.border.borderBean.borderName
        )
    }

    fun updateTitle(view: View, config: PictureAlbumConfig) {
        val tvTitle: TextView = view.findViewById(com.lemon.nmbz.R.id.tvTitle)
        tvTitle.text = config.text.text
    }

    /**
     * Every TextView that collectTextViews gathers from the view gets its colour from
     * TextColorHelper. The helper hands the resolved colour back through applyColor.
     */
    fun updateTextColor(view: View, widgetConfig: WidgetConfigEntity, bean: ColorBean) {
        val config = PictureAlbumConfig.fromCode(widgetConfig.code)
        val textViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, textViews)
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(textView, bean, object : TextColorHelper.ColorApplyCallback {
                override fun applyColor(color: Int) {
                    textView.setTextColor(color)
                }
            })
        }
    }
}
