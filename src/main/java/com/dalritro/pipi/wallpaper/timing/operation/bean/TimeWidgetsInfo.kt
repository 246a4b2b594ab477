package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 *  desc   : 时间插件信息
 */
@Keep
class TimeWidgetsInfo {
    /**
     * 背景图
     */
    var bgUrl: String = ""

    /**
     * 背景色值
     */
    var bgColor: String = ""

    /**
     * 星期
     */
    var week: String = ""

    /**
     * 年月日
     */
    var ymd: String = ""

    /**
     * 文案内容
     */
    var copywritingContent: String = ""

    /**
     * 文案图片
     */
    var copywritingImage: String = ""

    /**
     * 标题
     */
    var title: String? = ""
}
