/*
 * Encrypts request text and decrypts response text with AES in ECB mode with PKCS5 padding,
 * carried as Base64; the AES key is the 16-byte MD5 of a text key.
 */
package androidx.core.text.util

import android.util.Base64
import unnamed.TextCodec
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 请求体与响应体的加解密（AES，Base64 文本）
 */
object EncodeUtils {

    private val KEY = TextCodec.decode("")

    /** 加密请求体 */
    @JvmStatic
    fun aEn3(text: String): String = aesEncrypt(text, KEY)

    /** 解密响应体；空内容原样返回 */
    @JvmStatic
    fun aDe3(text: String?): String? {
        // Null or empty input comes back unchanged, without any decryption.
        if (text.isNullOrEmpty()) return text
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec(KEY))
        // 请求侧会去掉末尾的 "=="，补回后再解码
        val padded = text.trim() + "=".repeat((4 - text.trim().length % 4) % 4)
        return String(cipher.doFinal(Base64.decode(padded, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    /**
     * AESUtils also calls this with its own key; the output has no line breaks, which aDe3
     * reverses.
     */
    internal fun aesEncrypt(text: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** 128 位密钥：密钥文本的 MD5 */
    private fun keySpec(key: String) = SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES")
}
