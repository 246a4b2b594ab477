/*
 * A plain bean with four nullable strings, all null until set.
 */
package com.dalritro.pipi.wallpaper.make.util.oss

import androidx.annotation.Keep

/**
 * 服务端下发的OSS临时凭证(STS)
 */
@Keep
class StsConfigBean {
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var endpoint: String? = null
}
