/*
 * Helpers for the statistics cache: building Stat records from events, turning a list of them into
 * one upload JSON, creating background-thread Handlers, and reading a string list from a config
 * object. createStat stamps each Stat with the current session id and cache time. buildUploadJson
 * later reads these back and adds the upload-time session id and time, so each entry carries both
 * sessions and its cache delay.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计辅助类
 */
public final class StatisticsHelper {

    /**
     * 创建子线程的handler
     * @param name
     * @return handler
     */
    @NonNull
    public static Handler createHandler(@NonNull String name) {
        return createHandler(name, null);
    }

    /**
     * 创建子线程的handler
     * @param name
     * @param callback
     * @return handler
     */
    @NonNull
    public static Handler createHandler(@NonNull String name, @Nullable Handler.Callback callback) {
        // Each call starts its own HandlerThread, and messages posted to the returned Handler run
        // on that thread.
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        return new Handler(handlerThread.getLooper(), callback);
    }

    @Nullable
    public static JSONObject buildUploadJson(List<Stat> stats, long crashTime) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // Time and session id are read once, so every entry in one upload shares them.
            long time = TimeUtil.getCurrentTime();
            String sessionId = SignalReporter.getSessionId();
            for (Stat stat : stats) {
                JSONObject data = new JSONObject();
                data.put(TextCodec.decode(""), stat.eventName); // 事件名称
                data.put(TextCodec.decode(""), stat.sessionId); // 上次session id
                // Empty content starts a fresh object. Content that is not valid JSON throws
                // JSONException, which abandons the rest of the loop.
                JSONObject content = TextUtils.isEmpty(stat.content) ? new JSONObject() : new JSONObject(stat.content);
                content.put(TextCodec.decode(""), sessionId); // 上传时的session id
                content.put(TextCodec.decode(""), crashTime); // 崩溃时间
                content.put(TextCodec.decode(""), stat.sessionId);
                data.put(TextCodec.decode(""), content); // 上传参数内容
                // The cache delay is the upload time minus the time createStat stored; for
                // example, cached at 1000 and built at 4000 gives 3000.
                data.put(TextCodec.decode(""), time - stat.statCacheTime); // 缓存耗时
                array.put(data);
            }
            object.put(TextCodec.decode(""), array);
        } catch (JSONException e) {
            logError(TextCodec.decode("") + e);
        }
        // Returns null when a JSONException prevented attaching the array. An empty list still
        // yields an object holding an empty array.
        return object.has(TextCodec.decode("")) ? object : null;
    }

    public static void logError(String msg) {
    }

    /**
     * 根据统计事件类型创建对应的统计对象 <br/>
     * @param eventName 事件名称
     * @param content 事件参数
     * @return stat
     */
    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        Stat stat = new Stat();
        stat.sessionId = SignalReporter.getSessionId();
        stat.eventName = eventName;
        // Null content is stored as an empty string, which buildUploadJson later turns into a new
        // empty object.
        stat.content = null == content ? "" : content.toString();
        stat.statCacheTime = TimeUtil.getCurrentTime();
        // Both flags start false for a freshly cached record.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    /**
     * 解析字符串列表
     * @param config
     * @return
     */
    @Nullable
    public static List<String> parseStringList(JSONObject config) {
        if (null == config) return null;

        // Returns null for a null config or for an array that is missing or empty.
        JSONArray keyArray = config.optJSONArray(TextCodec.decode(""));
        if (null == keyArray || keyArray.length() == 0) return null;

        List<String> keyList = new ArrayList<>(keyArray.length());
        for (int i = 0; i < keyArray.length(); i++) {
            JSONObject item = keyArray.optJSONObject(i);
            // Takes one string field from each element; optString gives an empty string when that
            // field is absent.
            keyList.add(item.optString(TextCodec.decode("")));
        }

        return keyList;
    }
}
