package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** The channel the app was published through: the "CHANNEL" meta-data of its manifest ("" when it has none). */
object ChannelUtils {
    fun getChannelFromApk(context: Context): String = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("CHANNEL")?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
