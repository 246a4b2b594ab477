package unnamed;

import org.json.JSONObject;

/** Where cached statistics go: a request that sends a JSON body (BaseAdRequester). */
public interface StatDataSource {
    void loadAd(JSONObject requestBody);

    void release();

    void flush();
}
