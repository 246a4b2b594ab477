/*
 * Builds absolute paths under a widget or super_widget folder of the cache directory, without
 * creating any folder.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * 小组件缓存文件的路径（应用的外部缓存目录，没有时用内部缓存目录）
 */
object CachePathBuilder {
    /**
     * externalCacheDir is null when external storage is unavailable, so the Elvis operator falls
     * back to cacheDir.
     */
    private fun cacheDir(context: Context): File = context.externalCacheDir ?: context.cacheDir

    /** 缓存目录下名为 name 的文件路径 */
    @JvmStatic
    fun buildDirPath(context: Context, name: String): String = File(File(cacheDir(context), "widget"), name).absolutePath

    /** 组件 code 对应的下载文件路径 */
    @JvmStatic
    fun buildSubPath(context: Context, code: String): String = File(File(cacheDir(context), "super_widget"), code).absolutePath
}
