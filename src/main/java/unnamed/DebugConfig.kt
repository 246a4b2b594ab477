/*
 * Holds debug switches supplied by a registered callback and keeps a device id in a text file at
 * the root of external storage. Both debug getters return fixed defaults until setCallback is
 * called, then delegate to the callback. readDevicesId caches a non-empty result in memory, so a
 * writeDevicesId after a successful read does not change what later reads return.
 */
package unnamed

import android.Manifest
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.PermissionUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object DebugConfig {
    private val DEBUG_MODE_TAG = "debug_mode_tag"
    private var cachedDevicesId: String? = null//内存缓存设备id
    private var callback: DebugConfigCallback? = null

    private val configFile: File
        private get() = File(
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "debug_config.txt"
        )

    //是否为调试模式
    val isDebugMode: Boolean
        get() = if (callback == null) {
            // Without a callback, isDebugMode reads false while isDebugDisabled reads true.
            false
        } else callback!!.isDebugForced()

    val isDebugDisabled: Boolean
        get() = if (callback == null) true else callback!!.isDebugEnabled()

    fun writeDevicesId(devicesId: String) {
        val file = configFile
        if (!file.exists()) {
            // createNewFile sits outside the try, so its IOException reaches the caller; write
            // errors inside the try are swallowed.
            file.createNewFile()
        }
        var bw: BufferedWriter? = null
        try {
            // FileOutputStream without append truncates the file, so each call replaces the
            // previous id.
            bw = BufferedWriter(OutputStreamWriter(FileOutputStream(file)))
            bw.write(devicesId)
        } catch (e: Exception) {
        } finally {
            bw?.close()
        }
    }

    @Throws(IOException::class)
    fun readDevicesId(): String {
        var devicesId = ""
        // An empty cache counts as a miss, so a read that found nothing is retried on the next
        // call.
        if (!TextUtils.isEmpty(cachedDevicesId)) return cachedDevicesId!!
        if (PermissionUtils.isGranted(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            val file = configFile
            if (file.exists()) {
                var br: BufferedReader? = null
                try {
                    br = BufferedReader(InputStreamReader(FileInputStream(file)))
                    var line: String?
                    val sb = StringBuilder()
                    // Lines are joined without separators and reading stops at end of file or at
                    // the first blank line; for lines "ab", "cd", "", "ef" the id is "abcd".
                    while (!TextUtils.isEmpty(br.readLine().also { line = it })) {
                        sb.append(line)
                    }
                    devicesId = sb.toString()
                } catch (e: Exception) {
                } finally {
                    br?.close()
                }
            }
        }
        return devicesId.also { cachedDevicesId = it }
    }

    interface DebugConfigCallback {
        fun isDebugEnabled(): Boolean
        fun isDebugForced(): Boolean
    }

    fun setCallback(build: DebugConfigCallback) {
        this.callback = build
    }
}
