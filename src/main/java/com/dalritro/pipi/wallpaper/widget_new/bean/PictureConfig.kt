/*
 * Holds the settings for one photo widget: its photo slots, a carousel interval and a border, all
 * fixed at construction. createDefault maps a WidgetType code to that widget's starting config.
 * Every branch uses PollingIntervalEnum.ThreeSecond.time and a fresh default border, and the
 * branches differ only in how many MultiPhotoListBean slots they prepare. The constructor's own
 * default interval is the literal 3_000L, which is separate from the enum value used here.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 描述：照片控件和配置主体
 */
@Keep
class PictureConfig(
    /**
     * 照片数量
     */
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),

    /**
     * 轮播间隔
     */
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3_000L),
    /**
     * 边框配置
     * 默认边框
     */
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.defaultBorder()),
) {
    companion object {
        /**
         * 针对不同code进行一对一适配，每个控件对应的控件本体和config从此相遇
         */
        fun createDefault(code: String): PictureConfig {
            // Every carousel, couple, Polaroid, film, simple TV, holiday and Christmas code listed
            // here shares one branch, which gives one MultiPhotoListBean with its own defaults. A
            // new layout with the same single-slot setup only needs its code added to this list.
            // The comma before the arrow is valid Kotlin trailing-comma syntax. Unmatched codes
            // reach else, which builds an explicitly empty ArrayList of photo lists, so its result
            // has zero slots.
            return when (code) {
                // 1 轮播图系列 22 42 44
                WidgetType.Picture_Carousel_Normal_22.code,
                WidgetType.Picture_Carousel_Normal_42.code,
                WidgetType.Picture_Carousel_Normal_44.code,

                // 2 情侣系列 22 44
                WidgetType.Picture_Loving_Couple_22.code,
                WidgetType.Picture_Loving_Couple_44.code,
                // 3 拍立得 44
                WidgetType.Picture_Polaroid_44.code,
                // 4 胶卷 44
                WidgetType.Picture_Film_44.code,
                // 5 简约电视 44
                WidgetType.Picture_Simple_Tv_44.code,
                // 6 国庆 44
                WidgetType.Picture_National_Day_44.code,
                // 7 中秋 44
                WidgetType.Picture_MidAutumn_Day_44.code,
                // 8 圣诞卡通老人 22 44
                WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
                WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
                // 9 圣诞彩穗 22 44
                WidgetType.Picture_Christmas_Tassel_22.code,
                WidgetType.Picture_Christmas_Tassel_44.code,
                // 10 圣诞可爱 22 44
                WidgetType.Picture_Christmas_Cute_22.code,
                WidgetType.Picture_Christmas_Cute_44.code,
                // 11 圣诞男孩 22 44
                WidgetType.Picture_Christmas_Boy_22.code,
                WidgetType.Picture_Christmas_Boy_44.code,
                // 12 圣诞照片框 22 44
                WidgetType.Picture_Christmas_Photos_Frame_22.code,
                WidgetType.Picture_Christmas_Photos_Frame_44.code, ->
                    PictureConfig(
                        EditConfig.MultiPhotoSelect(
                            arrayListOf(
                                MultiPhotoListBean()
                            )
                        ),
                        EditConfig.PicturePollingInterval(
                            PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                        ),
                        EditConfig.PictureBorder(PictureBorderBean.defaultBorder())
                    )
                // 照片-照片墙简约（4*2）
                WidgetType.Picture_Wall_Simple_42.code -> {
                    // The simple 4x2 photo wall is the only branch with three default
                    // MultiPhotoListBean slots. Its interval and border match the shared branch
                    // above, so a change to those defaults has to be made in every branch.
                    PictureConfig(
                        EditConfig.MultiPhotoSelect(arrayListOf(
                            MultiPhotoListBean(),
                            MultiPhotoListBean(),
                            MultiPhotoListBean(),
                        )),
                        EditConfig.PicturePollingInterval(
                            PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                        ),
                        EditConfig.PictureBorder(PictureBorderBean.defaultBorder())
                    )
                }
                else -> PictureConfig(
                    EditConfig.MultiPhotoSelect(ArrayList()),
                    EditConfig.PicturePollingInterval(
                        PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time
                    ),
                    EditConfig.PictureBorder(PictureBorderBean.defaultBorder())
                )
            }
        }
    }
}//class PictureConfig
