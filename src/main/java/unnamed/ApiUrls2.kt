/*
 * Holds the base URL constants for the test, production and portal API hosts.
 */
package unnamed

/**
 * API环境配置
 */
object ApiUrls2 {
    const val TEST_BASE_URL = "https://test-api.wallpaper-app.example"
    const val PROD_BASE_URL = "https://api.wallpaper-app.example"
    /**
     * API Base URL
     */
    const val API_BASE_URL = "https://portal.wallpaper-app.example"
}
