/*
 * Builds the images for a two-row scrolling picture widget, either into a live View or into
 * RemoteViews for the home-screen widget. Background alpha, background colour and border are
 * passed to helper objects that act on the bg and ivBorder image views. For photos, index 0
 * targets ivTop and every other index targets ivBottom. createAlbumBitmap inflates a strip layout,
 * fills its numbered image slots from the configured album, and renders the strip to a bitmap
 * 883dp wide and pipi_dp_62 tall. When the index is out of range or the row has no photos,
 * createDefaultBitmap fills the same strip with bundled default pictures instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetResourceHelper
import unnamed.WidgetUtils

class PictureScrollViewLogic {

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        val bg: ImageView = view.findViewById(com.lemon.nmbz.R.id.bg)
        ImageAlphaHelper.setImageAlpha(bg, alpha)
    }

    fun updateBackgroundColor(view: View, widgetConfig: WidgetConfigEntity, choose: BackgroundColorChoose) {
        val bg: ImageView = view.findViewById(com.lemon.nmbz.R.id.bg)
        // The drawable arrives through a callback, so bg changes only when BackgroundApplier calls
        // onCompleted, not necessarily before this method returns.
        BackgroundApplier.applyBackground(view.context, bg, choose, object : BackgroundApplier.Callback {
            override fun onCompleted(drawable: android.graphics.drawable.Drawable) {
                bg.setImageDrawable(drawable)
            }
        })
    }

    fun updateBorder(view: View, widgetConfig: WidgetConfigEntity, config: PictureAlbumConfig) {
        val ivBorder: ImageView = view.findViewById(R.id.ivBorder)
        WidgetResourceHelper.applyPictureBorder(
            imageView = ivBorder,
            config = widgetConfig,
            borderName = config.border.borderBean.borderName
        )
    }

    /**
     * RemoteViews cannot hold a live View, so this path inflates a separate layout, sets the
     * border resource on its bg image, renders that whole view to a bitmap and sets the bitmap on
     * ivBorder.
     */
    fun setBorderRemote(remoteViews: RemoteViews, context: Context, widgetConfig: WidgetConfigEntity, config: PictureAlbumConfig) {
        val borderRes = WidgetResourceHelper.getBorderResId(widgetConfig, config.border.borderBean.borderName)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_widget_custom_remote_temple_42, null)
        val bg: ImageView = view.findViewById(com.lemon.nmbz.R.id.bg)
        // A result of -1 means no border resource matched, and bg then keeps whatever image the
        // inflated layout already has.
        if (borderRes != -1) {
            bg.setImageResource(borderRes)
        }
        remoteViews.setImageViewBitmap(R.id.ivBorder, WidgetUtils.getViewBitmapForWidget(view, widgetConfig))
    }

    fun updatePhoto(view: View, config: PictureAlbumConfig, index: Int) {
        val context = view.context
        val bitmap = createAlbumBitmap(context, config, index)
        val targetId = if (index == 0) R.id.ivTop else R.id.ivBottom
        view.findViewById<ImageView>(targetId).setImageBitmap(bitmap)
    }

    /**
     * This uses the same row-to-target rule as updatePhoto and the same bitmap builder, so the
     * live preview and the home-screen widget show identical strips.
     */
    fun setPhotoRemote(remoteViews: RemoteViews, context: Context, config: PictureAlbumConfig, index: Int) {
        val bitmap = createAlbumBitmap(context, config, index)
        val targetId = if (index == 0) R.id.ivTop else R.id.ivBottom
        remoteViews.setImageViewBitmap(targetId, bitmap)
    }

    private fun createAlbumBitmap(context: Context, config: PictureAlbumConfig, index: Int): Bitmap {
        // An index outside the configured rows falls back to default pictures instead of throwing;
        // for example, index 2 with only two rows gets the non-zero-row defaults.
        if (index < 0 || index >= config.photos.photos.size) {
            return createDefaultBitmap(context, index)
        }
        val photos = config.photos.photos[index].photos
        val maxNum = config.photos.photos[index].maxNum
        if (photos.isEmpty()) {
            return createDefaultBitmap(context, index)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)
        var iterator = photos.iterator()
        // Slots 1 to maxNum are looked up by a resource name built from decoded text plus the slot
        // number. A slot that is missing from the layout is skipped without using up a photo. When
        // the photos run out, the iterator restarts, so 3 photos and a maxNum of 7 fill the slots
        // with photos 1, 2, 3, 1, 2, 3, 1.
        for (i in 1..maxNum) {
            val imageView = view.findViewById<ImageView>(context.resources.getIdentifier(TextCodec.decode("") + i, TextCodec.decode(""), context.packageName))
            if (imageView != null) {
                if (!iterator.hasNext()) {
                    iterator = photos.iterator()
                }
                WidgetUtils.loadImageIntoView(iterator.next().fileUrl, imageView)
            }
        }
        // The strip is drawn at a fixed size, so the live and remote paths get bitmaps with the
        // same dimensions.
        return WidgetUtils.drawViewToBitmap(view, SizeUtils.dp2px(883f), context.getDimenPixelSize(R.dimen.pipi_dp_62))
    }

    private fun createDefaultBitmap(context: Context, index: Int): Bitmap {
        val view = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_scroll_42_image, null)

        // Row 0 cycles through five default images and any other row through six, so the two rows
        // do not repeat each other.
        var iterator = when (index) {
            0 -> listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5
            )
            else -> listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11
            )
        }.iterator()

        // Ten slots are tried whatever the row, and slots absent from the layout are skipped. The
        // list is rebuilt whenever it is exhausted, so if all ten slots exist, row 0 shows
        // defaults 1 to 5 twice, while the other row shows 6 to 11 and then 6 to 9.
        for (i in 1..10) {
            val imageView = view.findViewById<ImageView>(context.resources.getIdentifier(TextCodec.decode("") + i, TextCodec.decode(""), context.packageName))
            if (imageView != null) {
                if (!iterator.hasNext()) {
                    iterator = when (index) {
                        0 -> listOf(
                            R.mipmap.img_widget_picture_scroll_42_default_1,
                            R.mipmap.img_widget_picture_scroll_42_default_2,
                            R.mipmap.img_widget_picture_scroll_42_default_3,
                            R.mipmap.img_widget_picture_scroll_42_default_4,
                            R.mipmap.img_widget_picture_scroll_42_default_5
                        )
                        else -> listOf(
                            R.mipmap.img_widget_picture_scroll_42_default_6,
                            R.mipmap.img_widget_picture_scroll_42_default_7,
                            R.mipmap.img_widget_picture_scroll_42_default_8,
                            R.mipmap.img_widget_picture_scroll_42_default_9,
                            R.mipmap.img_widget_picture_scroll_42_default_10,
                            R.mipmap.img_widget_picture_scroll_42_default_11
                        )
                    }.iterator()
                }
                imageView.setImageResource(iterator.next())
            }
        }
        return WidgetUtils.drawViewToBitmap(view, SizeUtils.dp2px(883f), context.getDimenPixelSize(R.dimen.pipi_dp_62))
    }
}
