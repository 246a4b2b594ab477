/*
 * Singleton that requests ad configuration through one ConfigManager2 and reports results to a
 * BidCallback. fetchConfig goes through reportDeviceInfo and parses the response into AdConfig2
 * with fastjson. requestConfig asks for the global config asynchronously, passes the response
 * straight to onSuccess, and raises the shared static requesting flag that isRequesting reads.
 * Both methods pass a request error's message to onFail.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

/**
 * 配置数据仓库
 *
 */
public class ConfigRepository {

    private static final String TAG = "u11";

    private final ConfigManager2 requestClient;

    private static boolean requesting = false;

    private ConfigRepository(Context context) {
        // The application context is used so that this process-wide singleton never holds on to
        // the caller's Activity.
        requestClient = new ConfigManager2(context.getApplicationContext());
    }

    public static boolean isRequesting() {
        return requesting;
    }

    /**
     * volatile lets the double-checked locking in getInstance give other threads a fully
     * constructed instance.
     */
    private static volatile ConfigRepository INSTANCE;

    public static ConfigRepository getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ConfigRepository.class) {
                if (INSTANCE == null) {
                    // Only the first caller's context is used; later calls return this instance
                    // whatever context they pass.
                    INSTANCE = new ConfigRepository(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 请求配置
     *
     */
    public void fetchConfig(final BidCallback<AdConfig2> callback) {

        requestClient.reportDeviceInfo(
                response -> {

                    // The response is parsed from its string form, so its JSON field names must
                    // match AdConfig2's properties for fastjson to fill them.
                    AdConfig2 config = JSON.parseObject(response.toString(), AdConfig2.class);
                    callback.onSuccess(config);
                },
                volleyError -> {

                    callback.onFail(volleyError.getMessage());
                }
        );
    }

    public void requestConfig(BidCallback<AdConfig2> bidCallback) {

        // Set before the request is sent, so isRequesting reports true from here on.
        requesting = true;
        requestClient.requestGlobalConfigAsync(
                bidCallback::onSuccess,
                volleyError -> {

                    bidCallback.onFail(volleyError.getMessage());
                }
        );
    }
}
