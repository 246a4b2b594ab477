// Stand-in for the deferred-module initialiser of the app's ad SDK (com.yao.guang; its package was lost with the
// rest of unnamed/ and no registry serves it): the SDK's optional modules are not part of this build, so the start
// schedules none of them; it only records that the start asked.
package unnamed;

import android.app.Application;

public final class InitManager {
    private static final InitManager instance = new InitManager();
    private Application application;

    private InitManager() {
    }

    public static InitManager getInstance() {
        return instance;
    }

    public void schedule(Application app) {
        application = app;
    }
}
