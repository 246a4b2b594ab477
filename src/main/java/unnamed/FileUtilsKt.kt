/*
 * Extension helpers that hash a file, wrap it as an OkHttp upload body and guess its media type
 * from the extension. toRequestBody asks getMediaType only when no type is passed, and its body
 * opens and streams the file again on each writeTo call.
 */
package unnamed

import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString.Companion.toByteString
import okio.source

internal fun File.getFileMd5(useBase64: Boolean = false): String? {
    return try {
        // Every byte read through the DigestInputStream also updates the MD5 digest, so the loop
        // below only has to drain the stream.
        val stream = DigestInputStream(FileInputStream(this), MessageDigest.getInstance("MD5"))
        val buffer = ByteArray(256 * 1024)

        stream.use { dis ->
            while (dis.read(buffer) > 0) {
                // Continue reading
            }
        }
        // The digest holds 16 bytes, which become 32 hex characters or 24 Base64 characters.
        val md5 = stream.messageDigest.digest()
        if (useBase64) {
            md5.toByteString().base64()
        } else {
            md5.toByteString().hex()
        }
    } catch (e: IOException) {
        // An IOException while opening or reading is logged, and the result is null.
        ErrorLogger.logError(e)
        null
    }
}

internal fun File.toRequestBody(type: MediaType? = null): RequestBody {
    val mediaType = type ?: this.getMediaType()
    return object : RequestBody() {
        override fun contentType() = mediaType
        override fun contentLength() = this@toRequestBody.length()
        override fun writeTo(sink: BufferedSink) {
            this@toRequestBody.source().use { sink.writeAll(it) }
        }
    }
}

internal fun File.getMediaType(): MediaType? {
    // The result is null when the map knows no type for the extension or the type string cannot be
    // parsed.
    val extension = MimeTypeMap.getFileExtensionFromUrl(this.absolutePath)
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)?.toMediaTypeOrNull()
}
