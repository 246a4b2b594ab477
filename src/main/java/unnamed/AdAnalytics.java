package unnamed;

import android.util.ArrayMap;

import org.json.JSONArray;

// The ad layer's load events for the analytics trace: a loader started (loaded false) or a position's ad loaded
// (loaded true), with the fields its caller names; and the custom parameters a bid request carries.
public final class AdAnalytics {
    private static final AdAnalytics INSTANCE = new AdAnalytics();

    public static AdAnalytics getInstance() { return INSTANCE; }

    private AdAnalytics() { }

    public void reportLoad(boolean loaded, Object... fields) {
        JSONArray data = new JSONArray();
        for (Object field : fields) data.put(field == null ? "" : String.valueOf(field));
        AppSdkFacade.logEvent("ad_load", loaded ? "loaded" : "start", data.toString(), null);
    }

    public ArrayMap<String, String> buildParams(String positionId, boolean winner) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("position_id", positionId);
        params.put("winner", winner ? "1" : "0");
        return params;
    }
}
