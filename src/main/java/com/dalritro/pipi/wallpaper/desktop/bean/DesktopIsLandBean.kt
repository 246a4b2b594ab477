/*
 * Mutable data holder for two float coordinates, integer width and height and a scale; toString
 * joins them with decoded labels.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep

import unnamed.TextCodec

@Keep
data class DesktopIsLandBean(var x:Float,var y:Float,var width:Int,var height:Int,var scale:Float){
    override fun toString(): String {
        return (TextCodec.decode("") + x + TextCodec.decode("") + y + TextCodec.decode("") + width + TextCodec.decode("") + height + TextCodec.decode("") + scale + ")")
    }
}
