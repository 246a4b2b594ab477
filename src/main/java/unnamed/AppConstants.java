/*
 * Holds the application's build and identity settings as constants with no behavior. Every field
 * is a static final primitive or String set from a literal, so javac copies the values into the
 * classes that use them. A change here therefore takes effect only after those classes are
 * recompiled.
 */
package unnamed;

/**
 * 应用常量
 */
public final class AppConstants {

    public static final String EMPTY_A = "";

    /**
     * 162 is VERSION_NAME with its dots removed.
     */
    public static final int BUILD_NUMBER = 162;

    public static final String APP_ID = "1010179";

    public static final String EMPTY_B = "";

    public static final String SERVER_ID = "YOUR_SERVER_ID";

    public static final String EMPTY_C = "";

    public static final String BUILD_TIMESTAMP = "YOUR_BUILD_TIMESTAMP";

    public static final String EMPTY_D = "";
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.lemon.nmbz";

    public static final String EMPTY_E = "";

    public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";

    public static final String EMPTY_F = "";

    /**
     * With a false literal, code guarded by these flags can be left out at compile time.
     */
    public static final boolean DEBUG_ENABLED = false;

    public static final String EMPTY_G = "";

    public static final boolean TRACE_ENABLED = false;

    public static final String EMPTY_H = "";

    public static final String APP_TAG = "nice1010179_lemon";

    public static final String EMPTY_I = "";
    /**
     * ICP备案号
     */
    public static final String ICP_RECORD_NUMBER = "鲁ICP备2024116681号-5A";
    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.6.2";

    public static final String EMPTY_J = "";

    public static final String BUILD_HASH = "e51c634a";

    public static final String EMPTY_K = "";

    public static final String BUILD_CHANNEL = "release";

    public static final String EMPTY_L = "";

    public static final String CHECKSUM_MD5 = "YOUR_CHECKSUM_MD5";

    public static final String EMPTY_M = "";
    /**
     * ICP备案号（另一种格式）
     */
    public static final String ICP_RECORD_ALT = "鲁ICP备2024116681号-5A";

    public static final String EMPTY_N = "";
    /**
     * 微信AppId
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String EMPTY_O = "";

    public static final String PUBLISH_ID = "YOUR_PUBLISH_ID";
}
