package unnamed;

import android.app.Activity;
import android.content.Context;

// An ad network source as the source manager keeps it: started once (initialize / load with a listener), told the
// current activity and the user's privacy choice. Each network's class extends it; PendingAdLoader starts a
// registered AdSource on first use, NoopAdAdapter stands for a network that is not there.
public abstract class AdRequest extends AdSource {
    private volatile boolean initialized;
    private volatile boolean initting;
    protected boolean privacyAllowed;

    protected AdRequest() { this(null); }

    protected AdRequest(String name) { super(name, name, 0, name); }

    public boolean isInit() { return initialized; }

    public boolean isInitting() { return initting; }

    public boolean isReady() { return initialized; }

    public String getSourceId() { return getId(); }

    public String getRequestType() { return getSourceType(); }

    public int getPlatformId() { return getType(); }

    // Starts the network without waiting for the answer.
    public void initialize(Context context, AdRequestConfig config) {
        load(context, config, null);
    }

    // Starts the network; the listener hears how it ended.
    public void load(Context context, AdRequestConfig config, InitListener listener) {
        initting = true;
        init(context, config, (success, message) -> {
            if (success) onInitSuccess(); else onInitFailure();
            if (listener != null) listener.onResult(success, message);
        });
    }

    protected void onInitSuccess() { initialized = true; initting = false; }

    protected void onInitFailure() { initialized = false; initting = false; }

    public void bindActivity(Activity activity) { setActivity(activity); }

    // Whether this network serves a position of the given kind, and whether it is one of the kinds it treats apart.
    public boolean canHandle(int adPositionType) { return true; }

    public boolean isTargetType(int adPositionType) { return false; }

    public void updatePrivacy(boolean allow) { privacyAllowed = allow; }
}
