/*
 * Encrypts and decrypts strings with a javax.crypto Cipher and stores the ciphertext as uppercase
 * hex. encryptToHex turns the text into bytes, encrypts them with a key made by buildSecretKey and
 * hex-encodes the result. decryptFromHex reverses those steps in the opposite order. Both use
 * DEFAULT_KEY unless a key is passed, and each call gets a fresh Cipher, so calls share no cipher
 * state.
 */
package unnamed

import java.io.UnsupportedEncodingException
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Symmetric encryption helper with hex-encoded ciphertext.
 */
object AesHelper {
    /**
     * Transformation name given to Cipher.getInstance by both encrypt and decrypt, so both
     * directions must agree on it.
     */
    private  val DEFAULT_CIPHER_ALGORITHM =
        decode("")
    private  val DEFAULT_KEY = decode("")


    /**
     * Each byte gives two hex digits: 0x0A masks to 10 and toHexString gives "a", so a padding
     * string is put in front of it before the whole text is uppercased.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val md5StrBuff = StringBuffer(bytes.size * 2)
        for (i in bytes.indices) {
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            if (hex.length == 1) {
                md5StrBuff.append(decode(""))
            }
            md5StrBuff.append(hex)
        }
        return md5StrBuff.toString().uppercase(Locale.ROOT)
    }

    private fun decrypt(code: ByteArray, key: String): ByteArray {
        val secuKey = buildSecretKey(key)
        val cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, secuKey)
        return cipher.doFinal(code)
    }

    /**
     * Reads the text in pairs of digits, for example "0aFF" becomes "0aff" and then bytes 0x0A and
     * 0xFF. Text shorter than two characters gives an empty array, and a final odd character is
     * not read.
     */
    private fun hexToBytes(hexStr: String): ByteArray {
        if (hexStr.length < 2) {
            return byteArrayOf()
        }
        val tempStr = hexStr.lowercase(Locale.ROOT)
        val b = ByteArray(hexStr.length / 2)
        var i = 0
        while (i < b.size) {
            val subStr = tempStr.substring(i * 2, i * 2 + 2)
            val intVal = subStr.toInt(16)
            // Masking keeps the low 8 bits, so 255 is stored as byte -1.
            b[i] = (0x000000FF and intVal).toByte()
            i++
        }
        return b
    }

    private fun encrypt(code: ByteArray, key: String): ByteArray {
        val secuKey = buildSecretKey(key)
        val cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, secuKey)
        return cipher.doFinal(code)
    }

    // Pads or truncates the key to 32 characters.
    private fun buildSecretKey(key: String?): SecretKeySpec {
        // A null key starts from empty text. The padding string is added again and again, so when
        // it is longer than one character the buffer can go past 32, which the setLength step
        // below cuts back.
        val oldKey = StringBuffer(32)
        oldKey.append(key ?: "")
        while (oldKey.length < 32) {
            oldKey.append(decode(""))
        }
        if (oldKey.length > 32) {
            oldKey.setLength(32)
        }
        // The 32 characters are encoded with a named charset, so the byte length of the key
        // depends on that charset.
        val keyBytes = try {
            oldKey.toString().toByteArray(charset(decode("")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        val secuKey = SecretKeySpec(
            keyBytes
            , decode("")
        )
        return secuKey
    }

    /**
     * The text is encoded with a named charset before encryption, and decryptFromHex decodes with
     * a named charset after decryption.
     */
    fun encryptToHex(code: String, key: String = DEFAULT_KEY): String {
        return bytesToHex(
            encrypt(
                code.toByteArray(charset(decode(""))), key
            )
        )
    }

    /**
     * Expects hex made by encryptToHex with the same key; ciphertext made with a different key or
     * cipher reaches doFinal unchanged.
     */
    fun decryptFromHex(code: String, key: String = DEFAULT_KEY): String? {
        return String(
            decrypt(
                hexToBytes(code), key
            ), charset(decode(""))
        )
    }
}
