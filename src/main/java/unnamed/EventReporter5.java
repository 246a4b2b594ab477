/*
 * Collects app analytics events as JSON objects and routes them to a background recorder, an
 * uploader, a cache or an HTTP client. Most report methods build a JSONObject under decoded keys
 * and pass it to dispatchEvent. dispatchEvent either records the event in the background through
 * EventRecorder or, while AnalyticsService says to defer, appends it to an in-memory list.
 * flushPendingEvents later replays that list through dispatchEvent, clears it and flushes
 * StatCacheManager. Ad-related methods forward their arguments unchanged to AnalyticsReporter, and
 * a static channel set by setPendingChannel is attached to the next reportWithPendingChannel call
 * and then cleared.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; the constructor is private, so getInstance is the only way to obtain an
 * instance.
 */
public class EventReporter5 {

    /**
     * Assigned once inside getInstance under the class lock and never reset.
     */
    private static EventReporter5 instance;

    /**
     * Application context, so the singleton does not keep a shorter-lived context such as an
     * Activity alive.
     */
    private Context appContext;

    /**
     * Events held back while deferral is on. The list is created by the first addPendingEvent, so
     * it stays null until something is deferred, and flushPendingEvents empties it.
     */
    private List<PendingEvent> pendingEvents;

    /**
     * Static and volatile so a value set from any thread is visible to the next
     * reportWithPendingChannel, which sends it once and resets it to null.
     */
    private static volatile String pendingChannel;

    /**
     * Receives every non-deferred event from dispatchEvent and the rebuilt URL from
     * reportUrlWithTimestamp.
     */
    private EventRecorder eventStore;

    private EventReporter5(Context context) {
        this.appContext =
                context.getApplicationContext();
        this.eventStore =
                new EventRecorder(appContext);
    }

    /**
     * 向 json 中的子对象写入两个值，子对象不存在时创建；解析失败时原样返回
     */
    public static String putNestedValues(String json, String first, String second) {
        try {
            JSONObject root = new JSONObject(json);
            // If the root already holds a non-object under this key, optJSONObject returns null
            // and the value is replaced by a new empty object that receives both values.
            JSONObject nested = root.optJSONObject(TextCodec.decode(""));
            if (nested == null) {
                nested = new JSONObject();
                root.put(TextCodec.decode(""), nested);
            }
            nested.put(TextCodec.decode(""), first);
            nested.put(TextCodec.decode(""), second);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }
    }

    /**
     * The decoded string is the receiver of equals, so a null adnName matches nothing and falls
     * through to other instead of throwing.
     */
    private UROIAdEnum.ADN toAdn(String adnName) {
        if (TextCodec.decode("").equals(adnName)) {
            return UROIAdEnum.ADN.bytedance_pangle;
        }
        if (TextCodec.decode("").equals(adnName)) {
            return UROIAdEnum.ADN.gdt;
        }
        if (TextCodec.decode("").equals(adnName)) {
            return UROIAdEnum.ADN.baidu;
        }
        return UROIAdEnum.ADN.other;
    }

    public void doNothing() {

    }

    /**
     * Sends a fixed two-field event straight to AnalyticsService.sendEvent, bypassing
     * dispatchEvent, so it is neither deferred nor recorded by eventStore. A failed put is only
     * logged and the event still goes out.
     */
    public void reportDefault() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TextCodec.decode(""), TextCodec.decode(""));
            jsonObject.put(TextCodec.decode(""), TextCodec.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ServiceLocator.get(AnalyticsService.class).sendEvent(TextCodec.decode(""), jsonObject);

    }

    public void reportIfValid(String needToAddKey, String key, String value) {

        // The whole call is dropped when key is null or empty.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(TextCodec.decode(""), key);
            // value and needToAddKey are optional and added only when non-empty, so a call with
            // only key yields a one-field event.
            if (!TextUtils.isEmpty(value)) {
                jsonObject.put(TextCodec.decode(""), value);
            }

            if (!TextUtils.isEmpty(needToAddKey)) {
                jsonObject.put(TextCodec.decode(""), needToAddKey);
            }
            dispatchEvent(TextCodec.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void reportStringParam(String value) {
        try {
            JSONObject data = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null value sends the event
            // with no fields.
            data.put(TextCodec.decode(""), value);
            dispatchEvent(TextCodec.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 附带待上报的渠道（上报后清空），并同时交给上传器
     */
    public void reportWithPendingChannel(String eventName) {

        try {
            JSONObject info = new JSONObject();
            info.put(
                    TextCodec.decode(""),
                    eventName);

            // After the channel is attached once it is reset, so later events go out without it
            // until setPendingChannel is called again.
            if (!TextUtils.isEmpty(pendingChannel)) {
                info.put(TextCodec.decode(""), pendingChannel);
                pendingChannel = null;
            }


            dispatchEvent(TextCodec.decode(""), info);

            // The same info object goes to both dispatchEvent and EventUploader, so an event that
            // dispatchEvent defers is still uploaded at once.
            EventUploader.getInstance().upload(
                    appContext, TextCodec.decode(""), info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same two-path route as reportWithPendingChannel, with an optional extra field in
     * place of the channel; extra is left out when empty.
     */
    public void reportAndUpload(String eventName, String extra) {

        try {
            JSONObject extras = new JSONObject();
            extras.put(TextCodec.decode(""), eventName);

            if (!TextUtils.isEmpty(extra)) {
                extras.put(TextCodec.decode(""), extra);
            }

            dispatchEvent(TextCodec.decode(""), extras);

            EventUploader.getInstance().upload(
                    appContext, TextCodec.decode(""), extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 仅当时间戳属于今天时，给地址加上参数后交给记录器
     */
    public void reportUrlWithTimestamp(String url, long timestamp) {

        // A null or empty url, or a timestamp of zero or less, is rejected with a warning before
        // any parsing.
        if (TextUtils.isEmpty(url)
                || timestamp <= 0) {
            AppLogger.warn(null, TextCodec.decode(""));
            return ;
        }

        // For example, a timestamp from yesterday fails isSameDay and nothing is flushed.
        if (!isSameDay(timestamp)) {
            AppLogger.warn(null, TextCodec.decode(""));
            return;
        }

        Uri.Builder uriBuilder =
                Uri.parse(url).buildUpon();

        uriBuilder.appendQueryParameter(TextCodec.decode(""), TextCodec.decode(""));

        // This parameter is the time the URL is rebuilt, not the timestamp argument.
        uriBuilder.appendQueryParameter(TextCodec.decode(""), String.valueOf(System.currentTimeMillis()));

        String newUrl = uriBuilder.build().toString();

        AppLogger.info(null, TextCodec.decode("") + newUrl);

        // flushEvents receives only the rebuilt URL with both appended parameters.
        eventStore.flushEvents(newUrl);



    }

    /**
     * 只比较一年中的第几天
     */
    private boolean isSameDay(long timestamp) {
        // Both calendars use the default time zone. With no year check, day 45 of any year matches
        // day 45 of the current year.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        return target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads from both constructing it. Only the first caller's context is
     * used; later context arguments are ignored.
     */
    public static EventReporter5 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter5.class) {
                if (instance == null) {
                    instance = new EventReporter5(context);
                }
            }
        }
        return instance;
    }

    public static void setPendingChannel(String channel) {
        pendingChannel = channel;
    }

    /**
     * Inner non-static class pairing an event name with its payload for later replay; the payload
     * may be null.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject data;

        public PendingEvent(String name,
                            JSONObject params) {
            this.eventName = name;
            this.data = params;
        }
    }

    /**
     * Like the other ad methods, it passes its arguments unchanged to the AnalyticsReporter
     * singleton for this context and does not go through dispatchEvent.
     */
    public void reportAd(TimedText req, String action, String label, int count, @Nullable Map<String, Object> adMap) {
        AnalyticsReporter.getInstance(appContext).logImpression(req, action, label, count, adMap);
    }

    public void reportAdImpression(TimedText adInfo, String action, String label, int count, @Nullable Map<String, Object> extra) {

        AnalyticsReporter.getInstance(
                appContext).logView(adInfo, action, label, count, extra);
    }

    public void reportJson(String data, JSONObject payload) {

        try {
            // A null payload is replaced by a new object. A non-null one is changed in place, so
            // the caller's object gains the data field.
            if (payload == null) {
                payload = new JSONObject();
            }
            payload.put(TextCodec.decode(""), data);
            dispatchEvent(TextCodec.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void reportTwoParams(String paramA,
                                String paramB) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TextCodec.decode(""),
                    paramA);
            jsonObject.put(TextCodec.decode(""),
                    paramB);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // dispatchEvent sits outside the try, so the event is sent even if a put throws, with
        // whatever fields were added.
        dispatchEvent(TextCodec.decode(""), jsonObject);

    }

    public void reportLongValue(String tag, long value) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TextCodec.decode(""), tag);
            // value is stored as a JSON number, not a string.
            jsonObject.put(TextCodec.decode(""), value);

            dispatchEvent(TextCodec.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void reportWithData(String userName, JSONObject userPassword) {

        try {
            // As in reportJson, a non-null userPassword is modified in place and keeps the added
            // userName field after the call.
            if (userPassword == null) {
                userPassword = new JSONObject();
            }
            userPassword.put(TextCodec.decode(""), userName);
            dispatchEvent(TextCodec.decode(""), userPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void reportName(String value) {

        try {
            JSONObject data = new JSONObject();
            data.put(TextCodec.decode(""), value);
            dispatchEvent(
                    TextCodec.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportMap(String key, Map<?, ?> data) {
        try {
            // The event name is the caller's key rather than a decoded constant. A null map
            // produces a null payload, and the catch covers any exception, not only JSONException.
            JSONObject json = data != null
                    ? new JSONObject(data) : null;
            dispatchEvent(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportFourParams(int status, String key, String value, String optional) {
        try {
            JSONObject json = new JSONObject();
            // status is stored as a number; optional is added only when non-empty.
            json.put(TextCodec.decode(""), status);
            json.put(TextCodec.decode(""), key);
            json.put(TextCodec.decode(""), value);
            if (!TextUtils.isEmpty(optional)) {
                json.put(TextCodec.decode(""), optional);
            }

            dispatchEvent(TextCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdDetail(int status, TimedText req,
                               String requestType,
                               String eventTime,
                               long duration,
                               Map<String, Object> extra) {

        try {
            JSONObject json = new JSONObject();
            json.put(TextCodec.decode(""), status);
            // req must be non-null, since a NullPointerException from getText is not caught by the
            // JSONException handler.
            json.put(TextCodec.decode(""), req.getText());
            json.put(TextCodec.decode(""), requestType);
            json.put(TextCodec.decode(""), eventTime);

            UserInfo userInfo = ServiceLocator.get(
                    UserSession.class).getUserInfo();
            // city is null when there is no user info, and put with null removes the key, so the
            // field is then absent.
            String city = userInfo != null ?
                    userInfo.getCurrentCity() : null;
            json.put(TextCodec.decode(""), city);

            // A duration of zero or less is left out.
            if (duration > 0) {
                json.put(TextCodec.decode(""), duration);
            }

            // Extra entries are copied last, so an extra key equal to one of the decoded keys
            // overwrites that field.
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }

            dispatchEvent(TextCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void addPendingEvent(String eventName, JSONObject params) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }

        pendingEvents.add(new PendingEvent(eventName, params));
    }

    public void reportAdWithMap(TimedText req,
                                String action,
                                String label,
                                int count,
                                @Nullable Map<String, Object> baseParams,
                                Map<String, Object> extraParams) {

        AnalyticsReporter.getInstance(appContext).logImpressionWithExtras(
                req, action, label, count, baseParams, extraParams);
    }

    /**
     * Sends an event name with a null payload; if deferred, it is queued as a PendingEvent with
     * null data.
     */
    public void reportNullPayload() {

        dispatchEvent(TextCodec.decode(""), null);
    }

    public void reportAdRaw(String category,
                            String eventName,
                            String adId,
                            int count,
                            @Nullable Map<String, Object> extra) {

        AnalyticsReporter.getInstance(appContext).logExposure(
                category, eventName, adId, count, extra);
    }

    public void reportAdWithExtras(TimedText req,
                                   String action,
                                   String label,
                                   int index,
                                   @Nullable Map<String, Object> baseMap,
                                   Map<String, Object> extraMap) {

        AnalyticsReporter.getInstance(appContext).logViewWithExtras(
                req, action, label, index, baseMap, extraMap);
    }

    /**
     * Does not touch pendingEvents; the five values go unchanged to
     * AnalyticsReporter.sendPendingEvents.
     */
    public void reportAdCustom(int status,
                               String adn,
                               String adId,
                               String requestId,
                               String extra) {

        AnalyticsReporter.getInstance(appContext).sendPendingEvents(
                status, adn, adId, requestId, extra);
    }

    /**
     * 需要延迟时先缓存，否则直接交给记录器
     */
    public void dispatchEvent(String eventName, JSONObject payload) {

        // shouldDefer is checked on every call, so events queue only while it returns true. Queued
        // payloads are kept by reference, so later changes to the same object appear when they are
        // replayed.
        if (ServiceLocator.get(AnalyticsService.class).shouldDefer()) {
            addPendingEvent(eventName, payload);
            return;
        }
        eventStore.recordInBackground(eventName, payload);
    }

    /** Sends a card message event (type, route, code, card, time) to the server now. */
    public void sendPendingEvents(int messageType, String route, String code, String cardId, String timestamp,
            ApiCallbacks.SuccessListener<JSONObject> listener, ApiCallbacks.ErrorListener errorListener) {
        // Goes straight to ApiClient2 without consulting shouldDefer, and the outcome is reported
        // only through the two listeners. A failed put still posts the partial object.
        JSONObject event = new JSONObject();
        try {
            event.put("messageType", messageType);
            event.put("route", route);
            event.put("code", code);
            event.put("cardId", cardId);
            event.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient2.getInstance().postJson(event, listener, errorListener);
    }

    /**
     * Does nothing when the flag is true. Otherwise each queued event is passed back to
     * dispatchEvent in insertion order, the list is cleared, and StatCacheManager is flushed even
     * when nothing was queued.
     */
    public void flushPendingEvents(boolean unIsInitPrivacyContext) {
        if (!unIsInitPrivacyContext) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    dispatchEvent(event.eventName, event.data);
                }
                pendingEvents.clear();
            }
            StatCacheManager.getInstance(appContext).flush();
        }

    }

    public void reportCommonParams() {
        // Builds a new session from SessionFactory on every call and hands it to StatCacheManager
        // as its common parameters.
        StatCacheManager.getInstance(appContext)
                .updateCommonParams(new SessionFactory().createSession());
    }

}
