/*
 * Builds analytics event JSON from card interactions and hands it to EventUploader, and separately
 * forwards pending-event sends to EventReporter5. Each public log method fixes an event type and
 * goes through logEvent or buildEvent into reportEvent. buildEvent assembles the base fields, the
 * flattened extra parameters, a nested extra-data object carrying the current city, and optional
 * counts. reportEvent then picks the event name from the type, lifts a nested object's keys to the
 * top level and uploads. A single lazily created instance holds the application context used by
 * every upload and count lookup.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件分流器
 */
public class AnalyticsReporter {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static AnalyticsReporter instance;

    private Context context;
    private EventReporter5 eventStore;

    private AnalyticsReporter(Context context) {
        // The application context is kept instead of the caller's, so this long-lived singleton
        // holds no reference to a shorter-lived caller context.
        this.context = context.getApplicationContext();
        this.eventStore = EventReporter5.getInstance(context.getApplicationContext());
    }

    // 上报事件，按类型确定事件名，合并扩展参数后调用EventUploader上传；类型2及未知类型不上报
    private void reportEvent(@NonNull JSONObject messageJson, int eventType) {
        // Starts empty, so a type with no case, such as 7 or -1, keeps the empty name and is
        // dropped at the check below.
        String eventName = "";
        switch (eventType) {
            case 0:
                eventName = TextCodec.decode("");
                break;
            case 1:
                eventName = TextCodec.decode("");
                break;
            case 2:
                eventName = "";
                break;
            case 3:
                eventName = TextCodec.decode("");
                break;
            case 4:
                eventName = TextCodec.decode("");
                break;
            case 5:
                eventName = TextCodec.decode("");
                break;
            case 6:
                eventName = TextCodec.decode("");
                break;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // When the message carries a nested object under this key, that object is removed and its
        // entries are copied onto the top level; a nested key equal to a top-level key overwrites
        // it, because put replaces.
        JSONObject extraData = messageJson.optJSONObject(TextCodec.decode(""));
        if (extraData !=null){
            messageJson.remove(TextCodec.decode(""));
            try {
                Iterator<String> keys = extraData.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    messageJson.put(key, extraData.opt(key));
                }
            } catch (JSONException e) {
                // A JSONException stops copying partway; keys already copied stay, and the upload
                // below still runs.
                e.printStackTrace();
            }
        }
        EventUploader.getInstance().upload(context, eventName, messageJson);
    }

    /**
     * Fields are written in a fixed order so later puts win: base fields first, then extraParams,
     * which can replace a base field with the same key, then the nested extra-data object and the
     * counts.
     */
    private void buildEvent(String cardCode, String cardId, String scene, int position, int eventType,
                            TimedText timedContent, Map<String, Object> extraParams, Map<String, Object> extraData) {
        JSONObject messageJson = new JSONObject();
        try {
            // 基础信息
            int numericCardCode = -1;
            // Parsing turns "12" into 12, while null, "" or "abc" throw and leave the value at -1.
            try {
                numericCardCode = Integer.parseInt(cardCode);
            } catch (Exception ignored) {
            }
            messageJson.put(TextCodec.decode(""), numericCardCode);
            messageJson.put(TextCodec.decode(""), cardId);
            messageJson.put(TextCodec.decode(""), eventType);
            messageJson.put(TextCodec.decode(""), scene);
            // Position is sent as a string only when positive: 3 becomes "3", while 0 or -1 become
            // an empty string.
            messageJson.put(TextCodec.decode(""), position > 0 ? String.valueOf(position) : "");
            // Which of the two decoded values is written depends only on whether cardId equals a
            // decoded constant.
            messageJson.put(TextCodec.decode(""), TextUtils.equals(cardId, TextCodec.decode("")) ? TextCodec.decode("") : TextCodec.decode(""));
            // 额外参数平铺在顶层
            if (extraParams != null) {
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    messageJson.put(entry.getKey(), entry.getValue());
                }
            }
            // 构建extraData JSON对象
            if (extraData == null) {
                // A null extraData becomes a fresh map, but a map passed in by the caller is
                // modified in place and gains the city entry.
                extraData = new HashMap<>();
            }
            // 附加当前城市
            UserInfo userInfo = ServiceLocator.get(UserSession.class).getUserInfo();
            // A missing UserInfo leaves the city null.
            String currentCity = userInfo != null ? userInfo.getCurrentCity() : null;
            extraData.put(TextCodec.decode(""), currentCity);
            JSONObject extraDataJson = new JSONObject(extraData);
            messageJson.put(TextCodec.decode(""), extraDataJson);
            // 附加计数，仅在大于0时写入
            MainModule mainModule = ServiceLocator.get(MainModule.class);
            int firstCount = mainModule.getFirstCount(context);
            // Counts of zero or below are left out of the message rather than written as 0.
            if (firstCount > 0) {
                messageJson.put(TextCodec.decode(""), firstCount);
            }
            int secondCount = mainModule.getSecondCount(context);
            if (secondCount > 0) {
                messageJson.put(TextCodec.decode(""), secondCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when a JSONException cut filling short, so a partly filled message can still
        // reach reportEvent.
        reportEvent(messageJson, eventType);
    }

    private void logEvent(String cardCode, String cardId, String scene, int position, int eventType,
                          TimedText timedContent, Map<String, Object> extraParams) {
        // Passes no extra-data map, so the nested object built in buildEvent holds only the city.
        buildEvent(cardCode, cardId, scene, position, eventType, timedContent, extraParams, null);
    }

    /**
     * 获取事件分流器实例
     */
    public static AnalyticsReporter getInstance(Context context) {
        // The unlocked check keeps later calls lock-free, and the second check inside the lock
        // stops two threads that both saw null from each creating an instance; once an instance
        // exists, the context of later calls is ignored.
        if (instance == null) {
            synchronized (AnalyticsReporter.class) {
                if (instance == null) {
                    instance = new AnalyticsReporter(context);
                }
            }
        }
        return instance;
    }

    /**
     * 类型1事件
     */
    public void logImpression(TimedText timedContent, String cardCode, String cardId, int position, Map<String, Object> extraParams) {
        // timedContent must be non-null because its content is read here; that content fills the
        // first slot, which buildEvent parses as the numeric card code.
        logEvent(timedContent.getContent(), cardCode, cardId, position, 1, timedContent, extraParams);
    }

    /**
     * 类型2事件（不上报）
     */
    public void logClick(String cardId, String scene, String cardCode, int position, Map<String, Object> extraParams) {
        // Type 2 maps to an empty name in reportEvent, so the message is built, including the
        // count lookups, but never uploaded.
        logEvent(cardId, scene, cardCode, position, 2, null, extraParams);
    }

    /**
     * 类型4事件
     */
    public void logError(String cardId, String scene, String cardCode, int position, Map<String, Object> extraParams) {
        logEvent(cardId, scene, cardCode, position, 4, null, extraParams);
    }

    /**
     * 类型0事件
     */
    public void logView(TimedText timedContent, String cardId, String scene, int position, Map<String, Object> extraParams) {
        logEvent(timedContent.getContent(), cardId, scene, position, 0, timedContent, extraParams);
    }

    /**
     * 类型3事件
     */
    public void logExposure(String cardId, String scene, String cardCode, int position, Map<String, Object> extraParams) {
        logEvent(cardId, scene, cardCode, position, 3, null, extraParams);
    }

    /**
     * 类型6事件（包含extraData扩展参数）
     */
    public void logDetail(TimedText timedContent, String cardCode, String cardId, int position, Map<String, Object> extraParams, Map<String, Object> extraData) {
        // The caller's extraData map goes straight to buildEvent, which adds the city entry to it.
        buildEvent(timedContent.getContent(), cardCode, cardId, position, 6, timedContent, extraParams, extraData);
    }

    /**
     * 类型0事件（包含extraData扩展参数）
     */
    public void logViewWithExtras(TimedText timedContent, String cardId, String scene, int position,
                                  Map<String, Object> extraParams, Map<String, Object> extraData) {
        buildEvent(timedContent.getContent(), cardId, scene, position, 0, timedContent, extraParams, extraData);
    }

    /**
     * 类型5事件
     */
    public void logSimple(String scene, String cardId, int position, Map<String, Object> extraParams) {
        // The second slot, which buildEvent writes as cardId and compares against a decoded
        // constant, is fixed to a decoded constant here.
        logEvent(scene, TextCodec.decode(""), cardId, position, 5, null, extraParams);
    }

    /**
     * 类型1事件（包含extraData扩展参数）
     */
    public void logImpressionWithExtras(TimedText timedContent, String cardId, String scene, int position,
                                        Map<String, Object> extraParams, Map<String, Object> extraData) {
        buildEvent(timedContent.getContent(), cardId, scene, position, 1, timedContent, extraParams, extraData);
    }

    /**
     * 发送事件，结果仅记录日志
     */
    public void sendPendingEvents(int messageType, String route, String code, String cardId, String timestamp) {
        // Success writes a debug log and failure writes an error log with the exception message;
        // nothing is returned to the caller.
        eventStore.sendPendingEvents(messageType, route, code, cardId, timestamp,
                response -> AppLogger.debug(null, TextCodec.decode("")),
                error -> AppLogger.error(null, TextCodec.decode("") + error.getMessage()));
    }
}
