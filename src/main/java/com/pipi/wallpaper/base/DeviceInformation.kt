/*
 * Collects device and system identifiers as strings, mostly from Build, DeviceUtils and the
 * default locale and time zone; instance returns the object itself.
 */
package com.pipi.wallpaper.base

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import java.util.Locale
import java.util.TimeZone

/**
 * 设备信息：请求头、上报与签名所用的设备标识与系统信息
 */
object DeviceInformation {

    val instance: DeviceInformation get() = this

    /** 本机唯一标识（首次生成后保存，重装前不变） */
    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId()

    fun getAndroidId(): String = DeviceUtils.getAndroidID()

    /** 应用无读取 IMEI 的权限，取不到时为空 */
    fun getImei(): String = ""

    /** OAID 由补充设备标识 SDK 提供；未取得时为空 */
    fun getOaid(): String = ""

    fun getBrand(): String = Build.BRAND

    fun getModel(): String = DeviceUtils.getModel()

    fun getOsVersion(): String = DeviceUtils.getSDKVersionName()

    /**
     * Build.SERIAL is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    fun getSerial(): String = Build.SERIAL

    /**
     * A missing telephony service, or one that is not a TelephonyManager, gives an empty string
     * instead of null.
     */
    fun getCarrier(): String =
        (Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

    fun getLanguage(): String = Locale.getDefault().language

    fun getTimeZone(): String = TimeZone.getDefault().id
}
