/*
 * Two path helpers built on java.io.File and utilcode's FileUtils.
 */
package unnamed

import com.blankj.utilcode.util.FileUtils
import java.io.File

object FileHelper {
    /**
     * A path without a parent, such as "a.txt", gives an empty string instead of null.
     */
    fun parentPathOf(path: String): String = File(path).parent ?: ""

    fun ensureDir(path: String): Boolean = FileUtils.createOrExistsDir(path)
}
