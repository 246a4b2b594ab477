/*
 * Models each setting a widget editor can change as one variant of a sealed type, each variant
 * wrapping the value it edits, and keeps a companion lookup from variant class to a description
 * string. Because the type is sealed, a when over an EditConfig can cover every variant without an
 * else branch. Variants with var properties can be changed in place, while val properties change
 * only through copy, which data classes provide along with value-based equals.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean

import unnamed.CollectionsUtils
import unnamed.KeyValue
import unnamed.TextCodec

sealed class EditConfig {

    @Keep
    data class TextColor(val textColor: ColorBean) : EditConfig()

    @Keep
    data class BackgroundColor(val backgroundColor: BackgroundColorChoose) : EditConfig()

    /**
     * alpha is mutable so an editor can update it in place; no range is checked here.
     */
    @Keep
    data class Alpha(var alpha: Int) : EditConfig()

    @Keep
    data class StudentGender(val gender: Int) : EditConfig()

    @Keep
    data class TimeFormat(val is24HourFormat: Boolean) : EditConfig()

    /**
     * quickBean is nullable, so this variant can exist before any app has been chosen.
     */
    @Keep
    data class AppSelect(var quickBean:QuickStartAppBean?) : EditConfig()


    /**
     * Built with no argument, the path defaults to an empty string.
     */
    @Keep
    data class PhotoSelect(val fileUrl: String = "") : EditConfig()

    @Keep
    data class IconColumnNum(var iconColumnNumBean: IconColumnNumBean) : EditConfig()

    /**
     * The constructor does not check corner against min and max, so callers must keep min <=
     * corner <= max themselves; IconCorner() gives corner 7, min 0, max 20.
     */
    @Keep
    data class IconCorner(var corner: Int = 7 , var min : Int = 0,var max : Int = 20) : EditConfig()

    /**
     * The default creates a new list for each instance, so two default-built variants never share
     * one list.
     */
    @Keep
    data class MultiPhotoSelect(val photos: ArrayList<MultiPhotoListBean> = ArrayList()) : EditConfig()

    @Keep
    data class PicturePollingInterval(var interval: Long) : EditConfig()

    @Keep
    data class PictureBorder(var borderBean: PictureBorderBean) : EditConfig()

    @Keep
    data class SpecialEffects(var effectName: String,var resId : Int) : EditConfig()

    /**
     * text can change after creation while maximum stays fixed, and nothing here limits the length
     * of text to maximum.
     */
    @Keep
    data class CustomText(    val title: String,var text: String,val maximum : Int) : EditConfig()

    @Keep
    data class WoodenFishSound(    var soundName: String) : EditConfig()

    @Keep
    data class WoodenFishTappingMethod(    var auto: Boolean) : EditConfig()

    @Keep
    data class MemorialDaySetting(    var cycleTime: Int, var time: Long) : EditConfig()

    /**
     * 桌面语音数据
     * @param voice 语音数据
     * @param avatar 语音角色
     * @param componentText 组件文案
     * @param messageText 话语文案
     */
    @Keep
    data class DesktopAudioSetting(var voice: DesktopAudioBean, var avatar: DesktopAudioAvatarBean,   var componentText: String,   var messageText: String) : EditConfig()

    @Keep
    data class CustomAvatar(    val title: String,      val customAvatarBean: CustomAvatarBean) : EditConfig()

    @Keep
    data class AirConditioner(    val control: Boolean,   var effect: Boolean) : EditConfig()
    /**
     * dailyNum defaults to 1 when only a location is given.
     */
    @Keep
    data class CustomAreaWeather(    var locationBean: LocationBean,    val dailyNum : Int = 1) : EditConfig()

    /**
     * descMapping is built once with the companion and keyed by Class objects, so a lookup must
     * pass the exact runtime class of a variant; get returns null for any class that has no entry.
     */
    companion object {
        /*
            key 编辑类名称对应值 desc
         */
        val descMapping: Map<Class<out Any>, String> = CollectionsUtils.createMap(
            KeyValue.of(TextColor::class.java, TextCodec.decode("")),
            KeyValue.of(BackgroundColor::class.java, TextCodec.decode("")),
            KeyValue.of(Alpha::class.java, TextCodec.decode("")),
            KeyValue.of(StudentGender::class.java, TextCodec.decode("")),
            KeyValue.of(TimeFormat::class.java, TextCodec.decode("")),
            KeyValue.of(AppSelect::class.java, TextCodec.decode("")),
            KeyValue.of(PhotoSelect::class.java, TextCodec.decode("")),
            KeyValue.of(IconColumnNum::class.java, TextCodec.decode("")),
            KeyValue.of(IconCorner::class.java, TextCodec.decode("")),
            KeyValue.of(MultiPhotoSelect::class.java, TextCodec.decode("")),
            KeyValue.of(PicturePollingInterval::class.java, TextCodec.decode("")),
            KeyValue.of(PictureBorder::class.java, TextCodec.decode("")),
            KeyValue.of(SpecialEffects::class.java, TextCodec.decode("")),
            KeyValue.of(WoodenFishSound::class.java, TextCodec.decode("")),
            KeyValue.of(WoodenFishTappingMethod::class.java, TextCodec.decode("")),
            KeyValue.of(MemorialDaySetting::class.java, TextCodec.decode("")),
            KeyValue.of(CustomAvatarBean::class.java, TextCodec.decode("")),
            KeyValue.of(CustomAreaWeather::class.java, TextCodec.decode(""))
        )
    }
}
