package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// The device's local tags that the ad requests and the stats carry: the apps installed on the device, read from the
// package manager when loadConfig is asked (the callback hears the tags as one text).
public final class AdConfigProvider {
    public interface IBidsCallback {
        void getAdConfigFromServer(String value);
    }

    private static final AdConfigProvider INSTANCE = new AdConfigProvider();
    private final Set<String> keys = Collections.synchronizedSet(new LinkedHashSet<>());

    public static AdConfigProvider getInstance() { return INSTANCE; }

    public static AdConfigProvider getConfig() { return INSTANCE; }

    private AdConfigProvider() { }

    public void loadConfig(Context context, IBidsCallback callback) {
        if (context != null) {
            try {
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                for (PackageInfo info : packages) keys.add(info.packageName);
            } catch (RuntimeException ignored) {
                // the package manager may refuse the list; the tags stay as they are
            }
        }
        if (callback != null) callback.getAdConfigFromServer(getConfigValue());
    }

    public Collection<String> getAllKeys() {
        synchronized (keys) {
            return new LinkedHashSet<>(keys);
        }
    }

    public String getConfigValue() {
        synchronized (keys) {
            return TextUtils.join(",", keys);
        }
    }

    public String getLocalTags() { return getConfigValue(); }
}
