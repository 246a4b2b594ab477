/*
 * Encrypts text with AES through EncodeUtils under this object's own key, and signs a request as
 * the lowercase hex MD5 of the timestamp digits followed by the key.
 */
package androidx.core.text.util

import unnamed.TextCodec
import java.security.MessageDigest

/**
 * 设备标识加密与请求签名
 */
object AESUtils {

    private val KEY = TextCodec.decode("")

    /** AES 加密，结果为 Base64 */
    @JvmStatic
    fun encrypt(text: String): String = EncodeUtils.aesEncrypt(text, KEY)

    /** 签名：时间戳与签名密钥的 MD5（小写十六进制） */
    @JvmStatic
    fun generateSign(timestamp: Long, key: String): String =
        MessageDigest.getInstance("MD5").digest("$timestamp$key".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
