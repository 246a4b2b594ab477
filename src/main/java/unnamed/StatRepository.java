/*
 * Turns a list of cached Stat records into one JSON array, one object per record in list order,
 * and hands it to the data source's loadAd in a single call after DeviceParamsBuilder.wrapArray
 * wraps it.
 */
package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Sends cached statistics through a {@link StatDataSource}: one body {"data": [{sessionId, eventName, content, time}...]}. */
public class StatRepository {
    private final StatDataSource source;

    public StatRepository(StatDataSource source) {
        this.source = source;
    }

    public void saveAll(List<Stat> stats) {
        // A missing source or a null or empty list sends nothing, so no request ever carries an
        // empty array.
        if (source == null || stats == null || stats.isEmpty()) {
            return;
        }
        JSONArray list = new JSONArray();
        for (Stat stat : stats) {
            JSONObject item = new JSONObject();
            try {
                item.put("sessionId", stat.sessionId);
                item.put("eventName", stat.eventName);
                item.put("content", stat.content);
                item.put("time", stat.statCacheTime);
            } catch (JSONException ignored) {
            }
            list.put(item);
        }
        source.loadAd(DeviceParamsBuilder.wrapArray(list));
    }
}
