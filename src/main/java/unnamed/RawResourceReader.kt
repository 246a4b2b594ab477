/*
 * Reads a raw resource fully into a String, decoding each chunk of up to 4096 bytes as UTF-8, and
 * turns I/O or missing-resource errors into a RuntimeException whose message ends with the
 * resource id.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import java.io.DataInputStream
import java.io.IOException

object RawResourceReader {
    fun readRawText(context: Context, resId: Int): String {
        val result = StringBuilder()
        try {
            val inputStream = context.resources.openRawResource(resId)
            val input = DataInputStream(inputStream)
            val buffer = ByteArray(4096)
            var len: Int
            // apply assigns the read count to len before the comparison, and -1 marks the end of
            // the stream.
            while (input.read(buffer).apply { len = this } != -1) {
                result.append(String(buffer, 0, len, Charsets.UTF_8))
            }
        } catch (e: IOException) {
            throw RuntimeException(TextCodec.decode("") + resId, e)
        } catch (notFoundException: Resources.NotFoundException) {
            throw RuntimeException(TextCodec.decode("") + resId, notFoundException)
        }
        return result.toString()
    }
}
