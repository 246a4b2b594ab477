package unnamed;

import android.app.Activity;
import android.content.Context;

// One ad network (its name, its kind and its id) that loaders load from. An AdSource that no network library
// backs starts nothing: init reports failure through the listener it is given.
public class AdSource {
    // How a network's start ends: success or failure with a message.
    public interface InitListener {
        void onResult(boolean success, String message);
    }

    private final String name;
    private final String sourceType;
    private final int type;
    private final String id;
    protected Activity activity;

    public AdSource(String name, String sourceType, int type, String id) {
        this.name = name;
        this.sourceType = sourceType;
        this.type = type;
        this.id = id;
    }

    public String getName() { return name; }
    public String getSourceName() { return name; }
    public String getAdPlatformName() { return getSourceName(); }
    public String getSourceType() { return sourceType; }
    public int getType() { return type; }
    public String getId() { return id; }

    public void setActivity(Activity activity) { this.activity = activity; }

    // Starts the network's library; without one the start fails.
    public void init(Context context, AdRequestConfig config, InitListener listener) {
        if (listener != null) listener.onResult(false, "no ad network library for " + getSourceName());
    }
}
