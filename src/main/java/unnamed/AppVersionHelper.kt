/*
 * Reads this app's own package info once, caches it in a shared field, and serves the version
 * code, version name and op package name from it. The version methods fall back to 0 or an empty
 * string when the lookup fails.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo

object AppVersionHelper {

    /**
     * Cache shared by every caller; it stays null until a lookup succeeds, so a failed lookup is
     * retried on the next call.
     */
    private var packageInfo: PackageInfo? = null
    
    /**
     * Returns the cached info if present, otherwise queries the package manager with flags 0,
     * stores the result and returns it; any exception is printed and gives null.
     */
    private fun getPackageInfo2(context: Context): PackageInfo? {
        if (packageInfo != null) {
            return packageInfo
        }
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getVersionCode(context: Context): Int {
        //获取应用程序的versionCode
        return if (getPackageInfo2(context) != null) {
            // The non-null check above filled the cache, so the forced unwrap reads that same
            // cached object.
            packageInfo!!.versionCode
        } else {
            0
        }
    }


    fun getOpPackageName2(): String {
        val opPackageName = AppManager.context.getOpPackageName()
        return opPackageName
    }

    /** The version shown to users and sent with reports: the version name. */
    fun getVersionLabel(): String = getVersionName(AppManager.context)

    fun getVersionName(context: Context): String {
        //获取应用程序的versionName
        return if (getPackageInfo2(context) != null) {
            packageInfo!!.versionName
        } else {
            ""
        }
    }
}
