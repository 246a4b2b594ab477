/*
 * Holds the custom fields a push payload carries (message ID, background image and color,
 * copywriting ID, image URLs and a numeric target-page code), each defaulting to empty or zero; it
 * is Serializable.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.TextCodec

//接收到的自定义数据
@Keep
open class JpushCustomBean : Serializable {

    //通知消息 ID
    var messageId: String = ""
    //背景图
    var backgroundImage: String = ""
    //背景色
    var backgroundColor: String = ""
    //文案 ID
    var copywritingId: String = ""
    //图片列表
    var imageArrList: ArrayList<String> = ArrayList()
    //跳转类型：1 主页 2 日常推荐 3 透明页面 4 专题页 ：其他默认主页
    var targetPage: Int = 0
    override fun toString(): String {
        // Builds one string by putting a decoded label before each field and closing with a
        // parenthesis; the image list prints through its own toString.
        return TextCodec.decode("")+messageId +
                TextCodec.decode("")+backgroundImage +
                TextCodec.decode("")+backgroundColor +
                TextCodec.decode("")+copywritingId +
                TextCodec.decode("")+imageArrList +
                TextCodec.decode("")+targetPage +")"
    }
}
