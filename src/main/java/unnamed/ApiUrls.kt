/*
 * Picks the API base URL from the network mode: 0 gives the test host, 2 the service host,
 * anything else the default.
 */
package unnamed

object ApiUrls {
    /**查询特殊壁纸 */
    const val specialWallpaperPath = "innovate-wallpaper-service/api/wallpaper/querySpecialWallpaper"

    fun getBaseUrl(): String =
        when (AppManager.getNetMode()) {
        0 -> "https://test-api.example/"
        2 -> "https://service.example/"
        else -> "https://api.example/"
        }
}
