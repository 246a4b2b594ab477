/*
 * Holds the editable settings for an album-style photo widget: photo slots, caption text, border,
 * text colour, background and an alpha value. The photos, text and border fields are fixed
 * references to EditConfig holders, while textColor, backgroundColor and alpha can be reassigned
 * after construction. Callers pass a widget's WidgetType code to fromCode to get that widget's
 * preset starting config.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.TextCodec

/**
 * 描述：照片控件配置主体
 */
@Keep
class PictureAlbumConfig(
    /**
     * 照片数量
     */
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),

    /**
     * 文字配置
     */
    val text: EditConfig.CustomText = EditConfig.CustomText("", "", 20),

    /**
     * 边框配置
     * 默认边框
     */
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.defaultBorder()),

    /**
     * 文字颜色配置
     */
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),

    /**
     * 背景颜色
     */
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(TextCodec.decode("")),

    /**
     * 透明度
     */
    var alpha: Int = 100
) {
    companion object {
        /**
         * 针对不同code进行一对一适配，每个控件对应的控件本体和config从此相遇
         */
        fun fromCode(code: String): PictureAlbumConfig {
            // Matching is by string equality against each WidgetType code. Any code not listed
            // falls to else and gets every constructor default: a no-argument MultiPhotoSelect, 20
            // as the CustomText third argument, the default border, black text and alpha 100.
            return when (code) {
                //照片-照片列表竖版（4*4）
                WidgetType.Picture_Vertail_Album_44.code -> {
                    // The vertical 4x4 album gets a single photo list built with maxNum = 4. Its
                    // background comes from a mipmap resource rather than a parsed string, and all
                    // unnamed fields keep their defaults.
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean(maxNum = 4)
                            )
                        ),
                        text = EditConfig.CustomText(TextCodec.decode(""), TextCodec.decode(""), 20),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_vertical_photo_album_44_1)
                    )
                }
                //照片-照片列表（4*2）
                WidgetType.Picture_Scroll_42.code -> {
                    // The 4x2 scroll layout gets two separate photo lists, each with maxNum = 10.
                    // Its text, border, colour and alpha stay at the constructor defaults.
                    PictureAlbumConfig(
                        photos = EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean(maxNum = 10),
                                MultiPhotoListBean(maxNum = 10)
                            )
                        ),
                        backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode(""))
                    )
                }
                else -> PictureAlbumConfig()
            }
        }
    }
}//class PictureAlbumConfig
