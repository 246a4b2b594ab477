// Stand-in for the debug tool of the app's ad SDK (com.yao.guang; package lost, no registry serves it): its debug
// settings page, channel override and default log configs. No debug tool here: no page opens, no channel is
// overridden, no log config is added.
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.log.LogConfigE;

public final class ChannelHelper {
    private ChannelHelper() {
    }

    public static void init(Application application) {
    }

    public static void openSettingsPage(Activity activity) {
    }

    public static String getChannelCode() {
        return null;
    }

    public static LogConfigE[] getLogConfigs() {
        return new LogConfigE[0];
    }
}
