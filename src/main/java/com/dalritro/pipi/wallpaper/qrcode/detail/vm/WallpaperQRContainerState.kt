/*
 * Holds an immutable snapshot of a wallpaper with a QR code placed on it (source size, crop offset
 * and scale, QR rectangle and rotation, load flag and string identifiers) and lets Android write
 * it to a Parcel and rebuild it. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, because the Parcel stores only values and no field names.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * 壁纸二维码容器状态
 */
data class WallpaperQRContainerState(
    val originalWidth: Float,
    val originalHeight: Float,
    val cropOffsetX: Float,
    val cropOffsetY: Float,
    val cropScale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val wallpaperLoaded: Boolean,
    val qrCodePath: String?,
    val wallpaperUrl: String?,
    val materialId: String?
) : Parcelable {

    /**
     * Rebuilds the object by reading values in writeToParcel's order; qrRect can come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader),
        parcel.readFloat(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(originalWidth)
        parcel.writeFloat(originalHeight)
        parcel.writeFloat(cropOffsetX)
        parcel.writeFloat(cropOffsetY)
        parcel.writeFloat(cropScale)
        // Writes the nested RectF with its class information, which is why the constructor reads
        // it with RectF's class loader.
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        // Stores the Boolean as one byte, 1 or 0; the constructor treats any nonzero byte as true.
        parcel.writeByte(if (wallpaperLoaded) 1 else 0)
        parcel.writeString(qrCodePath)
        parcel.writeString(wallpaperUrl)
        parcel.writeString(materialId)
    }

    /**
     * Zero declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Parcelable contract looks up a static field with that name.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel): WallpaperQRContainerState {
            return WallpaperQRContainerState(parcel)
        }

        override fun newArray(size: Int): Array<WallpaperQRContainerState?> {
            return arrayOfNulls(size)
        }
    }
}
