package unnamed;

import android.content.Context;

/** Before a loaded config is applied: waits for the device label DeviceIdManager obtains and hands it on (null when none came). */
public final class ConfigSyncer {
    private static final ConfigSyncer instance = new ConfigSyncer();

    private ConfigSyncer() {
    }

    public static ConfigSyncer getInstance() {
        return instance;
    }

    public void sync(Context context, ResultCallback<String> callback) {
        DeviceIdManager.getInstance().whenDeviceLabelReady(new BidCallback<String>() {
            @Override
            public void onSuccess(String label) {
                callback.onResult(label);
            }

            @Override
            public void onFail(String message) {
                callback.onResult(null);
            }
        });
    }
}
