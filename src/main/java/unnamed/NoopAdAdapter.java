package unnamed;

import android.content.Context;

// The source the manager keeps for a network that has no class here: it never starts, every start fails.
public class NoopAdAdapter extends AdRequest {
    public NoopAdAdapter(String sourceName) {
        super(sourceName);
    }

    @Override
    public void load(Context context, AdRequestConfig config, InitListener listener) {
        onInitFailure();
        if (listener != null) listener.onResult(false, "no ad source " + getSourceName());
    }
}
