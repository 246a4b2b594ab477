/*
 * Describes one QR-code wallpaper item that can travel both as kotlinx serialization and as an
 * Android Parcel, and exposes itself as an ExecInfo. Parcel writing and reading are hand-written,
 * so both sides must keep the same field order.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

import unnamed.ExecInfo
import unnamed.LayerInfo

/**
 * 功能描述: 自定义二维码壁纸item bean
 */
@Keep
@Serializable
data class QRCodeWpBean(
    //当前二维码壁纸的id
    var id: Int = 0,
    //所属用户的uid
    var auhor: String = "",
    //跳转到应用内部该页面的二维码内容
    var effectCode: String = "",
    //二维码参数
    var layerInfo: LayerInfo = LayerInfo(),
    //备用页码
    var pageNo: Int = 0,
    var previewImage: String = "",
    //二维码壁纸名称
    var wallpaperName: String = "",
    //壁纸类型：0=本地（=app内新建）；1=在线
    var wallpaperType: Int = 0
) : ExecInfo, Parcelable {
    /**
     * Gives the numeric id as decimal text, so an id of 42 becomes "42".
     */
    override val execId: String
        get() = "$id"

    /**
     * Returns 1 for every instance, whatever its fields hold.
     */
    override val execVipFeatures: Int
        get() = 1

    /**
     * Reads fields in the order writeToParcel writes them; a null string or LayerInfo falls back
     * to the primary constructor's defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable<LayerInfo>(LayerInfo::class.java.classLoader) ?: LayerInfo(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt()

    ) {
    }

    /**
     * Adding or reordering a write without changing the parcel constructor shifts every later read
     * onto the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(auhor)
        parcel.writeString(effectCode)
        parcel.writeParcelable(layerInfo, flags)
        parcel.writeInt(pageNo)
        parcel.writeString(previewImage)
        parcel.writeString(wallpaperName)
        parcel.writeInt(wallpaperType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean {
            return QRCodeWpBean(parcel)
        }

        override fun newArray(size: Int): Array<QRCodeWpBean?> {
            return arrayOfNulls(size)
        }
    }
}
