/*
 * Builds string paths under the app's external files directory. Each path is the base, a
 * separator, a fixed segment, another separator, and then a caller-supplied name with fixed text
 * before and after it. Every method works the base out again from the context it is given.
 */
package unnamed

import android.content.Context
import java.io.File

object ImageCacheUtils {

    /** 获取外部文件目录的绝对路径 */
    private fun getExternalDir(context: Context): String {
        val external = context.getExternalFilesDir(TextCodec.decode(""))
        // When getExternalFilesDir returns null, the safe call yields null and toString turns it
        // into the text "null", so the base becomes that word instead of throwing.
        return external?.absolutePath.toString() + ""
    }

    /** 在外部文件目录下拼接带 keyName 的文件路径 */
    fun buildFilePath(context: Context, keyName: String): String {
        val base = getExternalDir(context)
        return base + File.separator + TextCodec.decode("") + File.separator + TextCodec.decode("") + keyName + TextCodec.decode("")
    }

    /** 在外部文件目录下拼接 valueId_typeSuffix 的文件路径 */
    fun buildNamedPath(context: Context, valueId: String, typeSuffix: String): String {
        val base = getExternalDir(context)
        // With valueId "12" and typeSuffix "png", the name part reads 12_png between the fixed
        // prefix and suffix.
        return base + File.separator + TextCodec.decode("") + File.separator + TextCodec.decode("") + valueId + "_" + typeSuffix + TextCodec.decode("")
    }

    /** 在外部文件目录下拼接 valueId_typeSuffix 的文件路径 */
    fun buildKeyedPath(context: Context, valueId: String, typeSuffix: String): String {
        val base = getExternalDir(context)
        return base + File.separator + TextCodec.decode("") + File.separator + TextCodec.decode("") + valueId + "_" + typeSuffix + TextCodec.decode("")
    }

    /** 在外部文件目录下拼接带 dirName 的路径 */
    fun buildDirPath(context: Context, dirName: String): String {
        val base = getExternalDir(context)
        return base + File.separator + TextCodec.decode("") + File.separator + TextCodec.decode("") + dirName + TextCodec.decode("")
    }

    /** 在外部文件目录下拼接带 dirName 的路径 */
    fun buildSubPath(context: Context, dirName: String): String {
        val base = getExternalDir(context)
        return base + File.separator + TextCodec.decode("") + File.separator + TextCodec.decode("") + dirName + TextCodec.decode("")
    }

    /** 在外部文件目录下拼接带 dirName 的路径 */
    fun buildRootPath(context: Context, dirName: String): String {
        val base = getExternalDir(context)
        return base + File.separator + TextCodec.decode("") + File.separator + TextCodec.decode("") + dirName + TextCodec.decode("")
    }
}
