/*
 * Builds a WeChat webpage share with a fixed title, description and a 150 by 150 app-icon
 * thumbnail, then sends it through an IWXAPI that is created on the first share. shareLink runs
 * the whole flow: it fills in the message, encodes the thumbnail with compressBitmap, stamps a
 * transaction id from makeTransaction, and then picks the target scene.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.TextCodec

object ShareManager {

    private val shareTitle = TextCodec.decode("")
    private val shareDescription = TextCodec.decode("")

    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(MainApplication.instance, TextCodec.decode(""), false)
    }

    /**
     * Encodes the bitmap as PNG in memory; when needRecycle is true the bitmap is recycled here,
     * so the caller must not use it afterwards.
     */
    private fun compressBitmap(bitmap: Bitmap, needRecycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        if (needRecycle) bitmap.recycle()
        val bytes = baos.toByteArray()
        try {
            baos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bytes
    }

    /**
     * The id is the prefix followed by the current milliseconds, or just the milliseconds when
     * type is null, so two calls in the same millisecond produce the same id.
     */
    private fun makeTransaction(type: String?) = if (type == null) {
        System.currentTimeMillis().toString()
    } else {
        type + System.currentTimeMillis()
    }

    fun shareLink(context: Context, scene: Int = SendMessageToWX.Req.WXSceneSession) {
        var toScene = SendMessageToWX.Req.WXSceneSession
        val webpage = WXWebpageObject()
        webpage.webpageUrl = ""

        val msg = WXMediaMessage(webpage)
        msg.title = shareTitle
        msg.description = shareDescription
        val bmp = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
        val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
        // Frees the decoded icon; from here on only the scaled thumbnail is used.
        bmp.recycle()
        msg.thumbData = compressBitmap(thumbBmp, true)
        val req = SendMessageToWX.Req()
        req.transaction = makeTransaction(TextCodec.decode(""))
        req.message = msg
        // Only WXSceneTimeline changes the target; any other scene value falls back to the chat
        // session that toScene starts with.
        when(scene){
            SendMessageToWX.Req.WXSceneTimeline -> {
                toScene = SendMessageToWX.Req.WXSceneTimeline
            }
        }
        req.scene = toScene
        api.sendReq(req)

    }
}
