/*
 * Reports the external storage's total and free bytes from StatFs on the app's external files
 * directory, or the shared external directory when that is null; any failure gives 0.
 */
package unnamed

import android.content.Context
import android.os.Environment
import android.os.StatFs

/**
 * 外部存储空间（字节）
 */
object StorageUtils {
    private fun stat(context: Context): StatFs? = try {
        StatFs((context.getExternalFilesDir(null) ?: Environment.getExternalStorageDirectory()).path)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getTotalBytes(context: Context): Long = stat(context)?.totalBytes ?: 0L

    @JvmStatic
    fun getAvailableBytes(context: Context): Long = stat(context)?.availableBytes ?: 0L
}
