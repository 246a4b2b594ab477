package unnamed

import android.net.Uri
import com.blankj.utilcode.util.UriUtils

object UriHelper {
    /** The file path a content/file uri stands for, "" when it has none */
    fun getPath(uri: Uri): String = UriUtils.uri2File(uri)?.absolutePath ?: ""
}
