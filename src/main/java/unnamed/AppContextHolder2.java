package unnamed;

import android.app.Application;

/** The app's identity as the app-info reports read it: package, version, device id, channel, extra info. */
public class AppContextHolder2 {
    private final Application application;

    public AppContextHolder2(Application application) {
        this.application = application;
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public String getAppVersion() {
        return PackageUtils.getVersionName(application);
    }

    public String getDeviceId() {
        return AppInfo2.getDeviceId(application);
    }

    public String getCustomInfo() {
        return AppSdkFacade.getChannelName();
    }

    public String getExtraInfo() {
        return AppSdkFacade.getExtraString();
    }
}
