/*
 * Builds JSON records for stages in an ad position's life, such as requests, loads, renders,
 * shows, clicks, closes, bids and errors, and sends them through one shared instance. Each public
 * report method fills a JSONObject on a worker thread (via runAsync), using putBaseFields,
 * putBaseInfo, putSimpleFields, putLimitFields and putExtras for the shared groups of fields. The
 * record is then passed to postAsync or post on the singleton. Both routes merge it with
 * commonParams (device and app values read once when the singleton is created) and then hand it to
 * EventReporter5. The postAsync route also forwards two event names to EventUploader, and
 * isErrorIgnored with errorMessages controls part of reportError's filtering.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalReporter {

    /**
     * Log tag passed to AppLogger.debug by reportError and buildPayload. Its text comes from
     * TextCodec at class initialization, so it is fixed for the life of the process.
     */
    public static String logTag = TextCodec.decode("");

    /**
     * Built once by the private constructor. SingletonHolder creates only one instance, so the
     * device and app values here are read a single time per process. buildPayload copies this map
     * into a fresh JSONObject for every event, and the map itself is never changed after
     * construction. The display-metrics read in buildCommonParams is outside any try, so the
     * application context must already be available when getInstance is first called.
     */
    private final Map<String, Object> commonParams = buildCommonParams();

    /**
     * Adds a set of mostly optional fields from the config to an event that is being built. Blank
     * strings are skipped. A spacing below zero is skipped, while zero is still written. The
     * banner mode is written only together with a non-empty banner. Offset and link are always
     * written. The flag z decides whether the caption is added: reportAdRequest and reportTiming
     * pass true, and the final branch of reportError passes false. A JSONException propagates to
     * the caller's try block, so keys written before the failure stay in the object.
     */
    private static void putSimpleFields(JSONObject jsonObject, AdPositionConfig adPositionConfig, boolean z) throws JSONException {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(adPositionConfig.getSourceName())) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getSourceName());
        }
        if (adPositionConfig.getSpacing() >= 0.0) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getSpacing());
        }
        jsonObject.put(TextCodec.decode(""), adPositionConfig.getOffset());
        if (!TextUtils.isEmpty(adPositionConfig.getBanner())) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getBanner());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getBannerMode());
        }
        if (!TextUtils.isEmpty(adPositionConfig.getStatusMessage())) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getStatusMessage());
        }
        if (!TextUtils.isEmpty(adPositionConfig.getDetail())) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getDetail());
        }
        if (z) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getCaption());
        }
        jsonObject.put(TextCodec.decode(""), adPositionConfig.getLink());
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Reports a load or show error with code i and message str. A null config returns at once and
     * nothing is sent. The real work runs in runAsync, and the config's pending state and cache
     * key choose one of three outcomes: a debug log only, a debug log then return, or a full
     * record posted through postAsync. Because of this, calling it does not always produce an
     * event.
     */
    public static void reportError(AdPositionConfig adPositionConfig, int i, String str) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881986L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            // A config that is not pending never reaches postAsync. When debug mode is on, the
            // same core fields are built only to be pretty-printed through AppLogger, and then the
            // task returns.
            if (!adPositionConfig.isPending()) {
                if (AppSdkFacade.isDebugEnabled()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        putBaseInfo(adPositionConfig, jsonObject);
                        jsonObject.put(TextCodec.decode(""), i);
                        jsonObject.put(TextCodec.decode(""), str);
                        jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                        jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                        jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                        // Ratio and elapsed time are added only when they are positive. A value of
                        // 0 or less leaves the key out of the record rather than sending a zero.
                        if (adPositionConfig.getRatio() > 0) {
                            jsonObject.put(TextCodec.decode(""), adPositionConfig.getRatio());
                        }
                        if (adPositionConfig.getElapsedMillis() > 0) {
                            jsonObject.put(TextCodec.decode(""), adPositionConfig.getElapsedMillis());
                        }
                        // The debug output wraps the record in an outer object that holds one
                        // fixed key/value pair plus the record under a second key.
                        // JsonUtils.formatJson then indents the serialized text for the log.
                        JSONObject logObject = new JSONObject();
                        logObject.put(TextCodec.decode(""), TextCodec.decode(""));
                        logObject.put(TextCodec.decode(""), jsonObject);
                        AppLogger.debug(logTag, JsonUtils.formatJson(logObject.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
                if (currentTimeMillis2 > 1752558881987L) {
                    System.out.println(currentTimeMillis2 + "");
                    return;
                }
                return;
            }
            // The filtering applies only when the cache key equals one of two specific values, and
            // equals is called on getCacheKey(), so a pending config must not have a null cache
            // key. Any other cache key skips straight to the full report.
            if (adPositionConfig.getCacheKey().equals(TextCodec.decode("")) || adPositionConfig.getCacheKey().equals(TextCodec.decode(""))) {
                // Unless the load mode equals one specific value, the error code and message are
                // checked against errorMessages. When isErrorIgnored returns false, only the debug
                // log below runs and the task returns without posting. When it returns true,
                // control falls out of both ifs into the full report.
                if (!TextCodec.decode("").equals(adPositionConfig.getLoadMode())) {
                    if (!isErrorIgnored(i, str)) {
                        if (AppSdkFacade.isDebugEnabled()) {
                            try {
                                JSONObject jsonObject2 = new JSONObject();
                                putBaseInfo(adPositionConfig, jsonObject2);
                                jsonObject2.put(TextCodec.decode(""), i);
                                jsonObject2.put(TextCodec.decode(""), str);
                                jsonObject2.put(TextCodec.decode(""), adPositionConfig.getSummary());
                                jsonObject2.put(TextCodec.decode(""), adPositionConfig.getWeight());
                                jsonObject2.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                                if (adPositionConfig.getRatio() > 0) {
                                    jsonObject2.put(TextCodec.decode(""), adPositionConfig.getRatio());
                                }
                                if (adPositionConfig.getElapsedMillis() > 0) {
                                    jsonObject2.put(TextCodec.decode(""), adPositionConfig.getElapsedMillis());
                                }
                                JSONObject logObject2 = new JSONObject();
                                logObject2.put(TextCodec.decode(""), TextCodec.decode(""));
                                logObject2.put(TextCodec.decode(""), jsonObject2);
                                AppLogger.debug(logTag, JsonUtils.formatJson(logObject2.toString()));
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                        long currentTimeMillis3 = System.currentTimeMillis() - startTime2;
                        if (currentTimeMillis3 > 1752558881987L) {
                            System.out.println(currentTimeMillis3 + "");
                            return;
                        }
                        return;
                    }
                } else {
                    // In the matching load mode, the only extra step is an info log, and the full
                    // report below is still built and posted.
                    AppLogger.info(logTag, TextCodec.decode(""));
                }
            }
            // The full error record holds the base info, code, message, summary fields, the
            // optional ratio, elapsed time, expiry and label, then the simple fields (without the
            // caption) and the extras. postAsync sits outside the try, so if a put throws, the
            // partly filled object is still sent.
            JSONObject jsonObject3 = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject3);
                jsonObject3.put(TextCodec.decode(""), i);
                jsonObject3.put(TextCodec.decode(""), str);
                jsonObject3.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject3.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject3.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                if (adPositionConfig.getRatio() > 0) {
                    jsonObject3.put(TextCodec.decode(""), adPositionConfig.getRatio());
                }
                if (adPositionConfig.getElapsedMillis() > 0) {
                    jsonObject3.put(TextCodec.decode(""), adPositionConfig.getElapsedMillis());
                }
                // The expiry is written only when it is non-null. The label is written only when
                // it is non-empty.
                if (adPositionConfig.getExpiresAt() != null) {
                    jsonObject3.put(TextCodec.decode(""), adPositionConfig.getExpiresAt());
                }
                if (!TextUtils.isEmpty(adPositionConfig.getLabel())) {
                    jsonObject3.put(TextCodec.decode(""), adPositionConfig.getLabel());
                }
                putSimpleFields(jsonObject3, adPositionConfig, false);
                putExtras(jsonObject3, adPositionConfig);
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
            getInstance().postAsync(TextCodec.decode(""), jsonObject3);
            long currentTimeMillis4 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis4 > 1752558881987L) {
                System.out.println(currentTimeMillis4 + "");
            }
        });
        long currentTimeMillis5 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis5 > 1752558881986L) {
            System.out.println(currentTimeMillis5 + "");
        }
    }

    /**
     * Reports an impression using the base info, the summary, weight and summary extra, and the
     * config's extras. A null config returns without reporting. Here postAsync is inside the try,
     * so a JSONException drops the whole event instead of sending a partial one.
     */
    public static void reportImpression(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881986L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis3 > 1752558881986L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    public static void reportEmpty(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Reports a click. There is no null check, so the config must be non-null: a null one would
     * throw a NullPointerException inside the worker task at putBaseFields. It uses putBaseFields
     * rather than putBaseInfo, so the ad-source-level fields that putBaseInfo adds are not part of
     * this record. putExtras and postAsync run after the try, so a JSON failure still sends
     * whatever was filled.
     */
    public static void reportClick(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseFields(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getNickname());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAddress());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getClickArea());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getDescription());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getDescription());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getMaxRetries());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlayUrl());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLink());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getDetail());
                // Limit key, ids and platforms are appended last, and only when they are set, so a
                // click on an unrestricted position carries none of these keys.
                putLimitFields(jsonObject, adPositionConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis3 > 1752558881986L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Sends a short usage record: status and play URL from the config, plus the app version code
     * and version from the SDK config. None of the base fields are included. The config is
     * dereferenced without a null check, so it must be non-null.
     */
    public static void reportUsage(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getStatus());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlayUrl());
                jsonObject.put(TextCodec.decode(""), AppSdkFacade.getSdkConfig().getAppVersionCode());
                jsonObject.put(TextCodec.decode(""), AppSdkFacade.getSdkConfig().getVersion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Writes the fields shared by reportBidResult and reportSlotResult from an AdRequestParams.
     * The error code decides which pair of keys follows. An empty code writes the request id and
     * count again under two further keys, while a non-empty code writes the code and its detail.
     * For example, an error code of null gives the request-id/count pair, and any other text gives
     * the error pair. Exceptions propagate to the caller's try.
     */
    private static void putSlotFields(AdRequestParams adRequestParams, JSONObject jsonObject) throws JSONException {
        long startTime = System.currentTimeMillis();
        jsonObject.put(TextCodec.decode(""), adRequestParams.getRequestId());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getAdType());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getPlatform());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getCount());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getTimeout());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getPositionId());
        if (TextUtils.isEmpty(adRequestParams.getErrorCode())) {
            jsonObject.put(TextCodec.decode(""), adRequestParams.getRequestId());
            jsonObject.put(TextCodec.decode(""), adRequestParams.getCount());
        } else {
            jsonObject.put(TextCodec.decode(""), adRequestParams.getErrorCode());
            jsonObject.put(TextCodec.decode(""), adRequestParams.getErrorDetail());
        }
        jsonObject.put(TextCodec.decode(""), adRequestParams.getStartTime());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getBidStatus());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getDeviceId());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getChannel());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getAppVersion());
        jsonObject.put(TextCodec.decode(""), adRequestParams.getSlotCount());
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Serializes a model with fastjson, passing a JsonFieldFilter built for the model's own
     * runtime class and no extra serializer features. It then parses the text back into an
     * org.json JSONObject, because postAsync accepts only that type. If parsing fails, the stack
     * trace is printed and nothing is posted.
     */
    public static void reportSerialized(JsonModel jsonModel) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            String json = JSON.toJSONString(jsonModel, new JsonFieldFilter(jsonModel.getClass()), new SerializerFeature[0]);
            try {
                JSONObject jsonObject = new JSONObject(json);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Appends the restriction data that applyLimitConfig stores on the config. The key is written
     * only when it is non-empty. Each list is written only when it is non-null and has at least
     * one element, so an empty list and a null list both leave their key out.
     */
    private static void putLimitFields(JSONObject jsonObject, AdPositionConfig adPositionConfig) throws JSONException {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(adPositionConfig.getLimitKey())) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getLimitKey());
        }
        if (adPositionConfig.getLimitIds() != null && adPositionConfig.getLimitIds().size() > 0) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getLimitIds());
        }
        if (adPositionConfig.getLimitPlatforms() != null && adPositionConfig.getLimitPlatforms().size() > 0) {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getLimitPlatforms());
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Reports a show: the base info plus platform name, request source, summary, weight and ad
     * style, then the extra data (only when non-null) and the extras. A null config returns
     * without reporting. A JSONException drops the event because postAsync is inside the try.
     */
    public static void reportShow(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlatformName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdStyle());
                if (adPositionConfig.getExtraData() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getExtraData());
                }
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis3 > 1752558881987L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Reports that an ad is ready. The record is like reportShow's, but the render mode takes the
     * place of the ad style and there is no extra-data field. A null config is ignored.
     */
    public static void reportAdReady(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlatformName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRenderMode());
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis3 > 1752558881987L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Sends just a code and a message through sendJson, which goes to post and therefore to
     * dispatchJson rather than dispatchEvent. A JSONException here is dropped silently, with no
     * stack trace, and the event is not sent.
     */
    public static void reportSimple(int i, String str) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TextCodec.decode(""), i);
                jsonObject.put(TextCodec.decode(""), str);
                sendJson(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports the result of an ad request with code i and message str. The null check on the
     * config runs inside the worker task, after the thread hop. adRequestParams may be null, in
     * which case its ad type and extra info are simply not written. The code also picks the event
     * name at the end.
     */
    public static void reportAdRequest(AdPositionConfig adPositionConfig, AdRequestParams adRequestParams, int i, String str) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            if (adPositionConfig == null) {
                long currentTimeMillis = System.currentTimeMillis() - startTime2;
                if (currentTimeMillis > 1752558881987L) {
                    System.out.println(currentTimeMillis + "");
                    return;
                }
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), i);
                jsonObject.put(TextCodec.decode(""), str);
                // Each optional value is written only when it carries data: the app key and extra
                // tag when non-empty, the timeout override when non-null, the ECPM when not -1.0,
                // and the elapsed-since-boot value when positive. For example, an ECPM of 0.0 is
                // still written, but -1.0 is left out.
                if (!TextUtils.isEmpty(adPositionConfig.getAppKey())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getAppKey());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidType());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getFloorPrice());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                if (adPositionConfig.getTimeoutOverride() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getTimeoutOverride());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestCount());
                if (adPositionConfig.getEcpm() != -1.0d) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpm());
                }
                long elapsedSinceBoot = adPositionConfig.getElapsedSinceBoot();
                if (elapsedSinceBoot > 0) {
                    jsonObject.put(TextCodec.decode(""), elapsedSinceBoot);
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestTime());
                if (!TextUtils.isEmpty(adPositionConfig.getExtraTag())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getExtraTag());
                }
                if (adRequestParams != null) {
                    if (!TextUtils.isEmpty(adRequestParams.getAdType())) {
                        jsonObject.put(TextCodec.decode(""), adRequestParams.getAdType());
                    }
                    if (adRequestParams.getExtraInfo() != null) {
                        jsonObject.put(TextCodec.decode(""), adRequestParams.getExtraInfo());
                    }
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getChannelId());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRegion());
                if (adPositionConfig.getSlotCount() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getSlotCount());
                }
                if (adPositionConfig.getSlotList() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getSlotList());
                }
                // Development-mode status, screen height and app name are read at report time from
                // the application context, not from the config.
                jsonObject.put(TextCodec.decode(""), NetworkUtil.isDevelopmentEnabled(AppSdkFacade.getApplicationContext()));
                jsonObject.put(TextCodec.decode(""), NetworkUtil.getScreenHeight(AppSdkFacade.getApplicationContext()));
                jsonObject.put(TextCodec.decode(""), AppSdkFacade.getAppName());
                if (adPositionConfig.getExpiresAt() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getExpiresAt());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBaseUrl());
                // putExtras runs before putSimpleFields here, which is the reverse of reportError.
                // putSimpleFields receives true, so the caption is included.
                putExtras(jsonObject, adPositionConfig);
                putSimpleFields(jsonObject, adPositionConfig, true);
                // The hint ratio is added only when the ad source equals one specific value and
                // the ratio is above zero. Both conditions must hold.
                if (TextCodec.decode("").equals(adPositionConfig.getAdSource()) && adPositionConfig.getHintRatio() > 0.0) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getHintRatio());
                }
                // A code of exactly 200 selects one event name, and every other code, including
                // other 2xx values, selects the other. Both go through postAsync.
                if (i == 200) {
                    getInstance().postAsync(TextCodec.decode(""), jsonObject);
                } else {
                    getInstance().postAsync(TextCodec.decode(""), jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Maps error codes to the message text that isErrorIgnored compares with. A single entry may
     * hold several acceptable messages joined by a separator, and an entry with empty text matches
     * any message for its code. The map is filled once in the static block below and only read
     * afterwards.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();

    static {
        // Registers the code/message pairs when the class is loaded, before any report method can
        // run. Codes that are not listed here are never treated as ignored.
        errorMessages.put(310001, TextCodec.decode(""));
        errorMessages.put(40021, TextCodec.decode(""));
        errorMessages.put(40006, TextCodec.decode(""));
        errorMessages.put(40004, TextCodec.decode(""));
        errorMessages.put(40003, TextCodec.decode(""));
        errorMessages.put(20001, TextCodec.decode(""));
        errorMessages.put(6000, TextCodec.decode(""));
        errorMessages.put(5004, TextCodec.decode(""));
        errorMessages.put(200, "");
    }

    /**
     * Copies the restriction settings from a PositionConfigBean onto the config, on the caller's
     * thread. A non-empty strategy string is stored as the limit key with limit type 7. Otherwise
     * the limit type becomes 0 and the limit key is left as it was. The id and platform lists are
     * copied only when they are non-empty, so an empty or null list in the bean leaves any earlier
     * list on the config untouched. In debug mode the lists are logged as fastjson text.
     */
    public static void applyLimitConfig(AdPositionConfig adPositionConfig, PositionConfigBean positionConfigBean) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(positionConfigBean.getLimitStg())) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + positionConfigBean.getLimitStg());
            adPositionConfig.setLimitKey(positionConfigBean.getLimitStg());
            adPositionConfig.setLimitType(7);
        } else {
            adPositionConfig.setLimitType(0);
        }
        if (positionConfigBean.getLimitAdId() != null && positionConfigBean.getLimitAdId().size() > 0) {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + JSON.toJSONString(positionConfigBean.getLimitAdId()));
            }
            adPositionConfig.setLimitIds(positionConfigBean.getLimitAdId());
        }
        if (positionConfigBean.getLimitPlatform() != null && positionConfigBean.getLimitPlatform().size() > 0) {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + JSON.toJSONString(positionConfigBean.getLimitPlatform()));
            }
            adPositionConfig.setLimitPlatforms(positionConfigBean.getLimitPlatform());
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Reports a session event with only the base info and extras. putBaseInfo and putExtras handle
     * their own exceptions, so no try is needed around them. A null config returns without
     * reporting.
     */
    public static void reportSession(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            putBaseInfo(adPositionConfig, jsonObject);
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Sends four caller-supplied strings through post, so dispatchJson handles them and
     * EventUploader is never involved. post is outside the try, so a JSON failure still sends the
     * partial object.
     */
    public static void reportTrace(String traceId, String levelStr, String message, String timestamp) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject traceJson = new JSONObject();
            try {
                traceJson.put(TextCodec.decode(""), traceId);
                traceJson.put(TextCodec.decode(""), levelStr);
                traceJson.put(TextCodec.decode(""), message);
                traceJson.put(TextCodec.decode(""), timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().post(TextCodec.decode(""), traceJson);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Sends only the request id, ad type and platform of a request through post. The params must
     * be non-null, since they are read without a check.
     */
    public static void reportSlotInfo(AdRequestParams adRequestParams) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject slotInfoJson = new JSONObject();
            try {
                slotInfoJson.put(TextCodec.decode(""), adRequestParams.getRequestId());
                slotInfoJson.put(TextCodec.decode(""), adRequestParams.getAdType());
                slotInfoJson.put(TextCodec.decode(""), adRequestParams.getPlatform());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().post(TextCodec.decode(""), slotInfoJson);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports an ad load using the base info, the slot's type and name, summary, weight and render
     * mode, and the extras. Only the config is null-checked, so adSlotInfo must be non-null or the
     * worker task throws.
     */
    public static void reportAdLoad(AdPositionConfig adPositionConfig, AdSlotInfo adSlotInfo) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject adLoadJson = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, adLoadJson);
                adLoadJson.put(TextCodec.decode(""), adSlotInfo.getType());
                adLoadJson.put(TextCodec.decode(""), adSlotInfo.getName());
                adLoadJson.put(TextCodec.decode(""), adPositionConfig.getSummary());
                adLoadJson.put(TextCodec.decode(""), adPositionConfig.getWeight());
                adLoadJson.put(TextCodec.decode(""), adPositionConfig.getRenderMode());
                putExtras(adLoadJson, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), adLoadJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Static entry to post on the singleton, used by reportSimple. post wraps the work in runAsync
     * again, which runs inline when the caller is already off the main thread.
     */
    public static void sendJson(String str, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        getInstance().post(str, jsonObject);
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Sends an event through dispatchJson. If merging with the common parameters fails, the event
     * is dropped rather than sent unmerged, and it is never forwarded to EventUploader.
     */
    public void post(final String str, final JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> dispatchJson(str, jsonObject));
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Sends an event through dispatchEvent. On a merge failure, that route still sends the
     * original unmerged fields, and it also forwards two specific event names to EventUploader.
     * Most report methods use this route.
     */
    public void postAsync(final String str, final JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> dispatchEvent(jsonObject, str));
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * The argument order here is (object, name), the reverse of postAsync. If buildPayload throws,
     * jsonObject keeps the caller's original fields and is sent as-is.
     */
    private void dispatchEvent(JSONObject jsonObject, String str) {
        long startTime = System.currentTimeMillis();
        try {
            jsonObject = buildPayload(str, jsonObject);
        } catch (JSONException e) {
        }
        EventReporter5.getInstance(AppSdkFacade.getApplicationContext()).dispatchEvent(str, jsonObject);
        // Copied into a new variable because the lambda below can capture only effectively final
        // locals, and jsonObject is reassigned above.
        JSONObject payload = jsonObject;
        // The upload always runs as a separate background task, even when this method is already
        // on a worker thread. EventReporter5 receives the event first, on the current thread. Only
        // two event names are uploaded, and every other name stops after EventReporter5.
        HandlerUtils.executeInBackground(() -> {
            long startTime2 = System.currentTimeMillis();
            if (str.equals(TextCodec.decode("")) || str.equals(TextCodec.decode(""))) {
                EventUploader.getInstance().upload(AppSdkFacade.getApplicationContext(), str, payload);
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Merges the record with the common parameters and passes it to EventReporter5. Any
     * JSONException from the merge skips the dispatch, so the event is lost without a log.
     */
    private void dispatchJson(String str, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = buildPayload(str, jsonObject);
            EventReporter5.getInstance(AppSdkFacade.getApplicationContext()).dispatchEvent(str, payload);
        } catch (JSONException e) {
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Merges the common device parameters with the event fields.
     */
    private JSONObject buildPayload(String str, JSONObject jsonObject) throws JSONException {
        // JSONObject(Map) copies the entries, so the read-only commonParams is never changed.
        // UserSession is fetched without a null check here, unlike in putBaseFields, so one must
        // be registered with ServiceLocator. When there is no UserInfo, the city is null, and
        // org.json's put with a null value removes the key rather than storing null.
        long startTime = System.currentTimeMillis();
        JSONObject payload = new JSONObject(commonParams);
        String networkType = NetworkUtil.getNetworkType(AppSdkFacade.getApplicationContext());
        payload.put(TextCodec.decode(""), networkType);
        UserInfo userInfo = ServiceLocator.get(UserSession.class).getUserInfo();
        String currentCity = userInfo != null ? userInfo.getCurrentCity() : null;
        payload.put(TextCodec.decode(""), currentCity);
        // java.sql.Timestamp.toString gives local time in the form yyyy-mm-dd hh:mm:ss.fffffffff.
        payload.put(TextCodec.decode(""), new Timestamp(System.currentTimeMillis()).toString());
        DeviceUtils2.copyJsonFields(jsonObject, payload);
        // These three keys are written after the event fields are merged in, so they take
        // precedence over any event field that uses the same key. The boolean is true when the
        // network type equals one specific value.
        payload.put(TextCodec.decode(""), networkType.equals(TextCodec.decode("")));
        payload.put(TextCodec.decode(""), networkType);
        payload.put(TextCodec.decode(""), true);
        if (AppSdkFacade.isDebugEnabled()) {
            JSONObject logObject = new JSONObject();
            // For event names that start with a specific prefix, the debug log shows the raw event
            // without the common parameters. All other names show the full merged payload.
            if (str.startsWith(TextCodec.decode(""))) {
                logObject.put(str, jsonObject);
            } else {
                logObject.put(str, payload);
            }
            AppLogger.debug(logTag, JsonUtils.formatJson(logObject.toString()));
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
        return payload;
    }

    /**
     * Reports a bid outcome from the request params. The record holds the slot fields, bid price,
     * time and source, page size, floor source, result code and the win code as text. The cost is
     * added only when it is positive. post is outside the try, so a partial object is still sent
     * through dispatchJson.
     */
    public static void reportBidResult(AdRequestParams adRequestParams) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject bidResultJson = new JSONObject();
            try {
                putSlotFields(adRequestParams, bidResultJson);
                bidResultJson.put(TextCodec.decode(""), adRequestParams.getBidPrice());
                bidResultJson.put(TextCodec.decode(""), adRequestParams.getBidTime());
                bidResultJson.put(TextCodec.decode(""), adRequestParams.getBidSource());
                bidResultJson.put(TextCodec.decode(""), adRequestParams.getPageSize());
                long costMillis = adRequestParams.getCostMillis();
                if (costMillis > 0) {
                    bidResultJson.put(TextCodec.decode(""), costMillis);
                }
                bidResultJson.put(TextCodec.decode(""), adRequestParams.getFloorSource());
                bidResultJson.put(TextCodec.decode(""), adRequestParams.getResultCode());
                int winCode = adRequestParams.getWinCode();
                bidResultJson.put(TextCodec.decode(""), adRequestParams.getWinCodeText(winCode));
                int failCode = adRequestParams.getFailCode();
                // Any fail code of zero or below is sent as -1. For example, 0 and -5 both become
                // -1, while 3 stays 3.
                bidResultJson.put(TextCodec.decode(""), failCode <= 0 ? -1 : failCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().post(TextCodec.decode(""), bidResultJson);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports an event with the base info, summary fields, the integer code i and the extras. The
     * null check on the config happens inside the worker task, so a null config returns only after
     * the thread hop.
     */
    public static void reportWithCode(AdPositionConfig adPositionConfig, int i) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            if (adPositionConfig == null) {
                long currentTimeMillis = System.currentTimeMillis() - startTime2;
                if (currentTimeMillis > 1752558881987L) {
                    System.out.println(currentTimeMillis + "");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                jsonObject.put(TextCodec.decode(""), i);
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis3 > 1752558881986L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * Reports a load result with code i. The three optional strings str, str2 and str3 are written
     * only when non-empty, each under its own key. The app key, timeout override and ECPM follow
     * the same skip rules as reportAdRequest: empty, null and -1.0 are left out. A null config
     * returns without reporting.
     */
    public static void reportLoadResult(AdPositionConfig adPositionConfig, String str, int i, String str2, String str3) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881986L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), i);
                if (!TextUtils.isEmpty(str2)) {
                    jsonObject.put(TextCodec.decode(""), str2);
                }
                if (!TextUtils.isEmpty(str)) {
                    jsonObject.put(TextCodec.decode(""), str);
                }
                if (!TextUtils.isEmpty(adPositionConfig.getAppKey())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getAppKey());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidType());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getFloorPrice());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                if (adPositionConfig.getTimeoutOverride() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getTimeoutOverride());
                }
                if (adPositionConfig.getEcpm() != -1.0d) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpm());
                }
                if (!TextUtils.isEmpty(str3)) {
                    jsonObject.put(TextCodec.decode(""), str3);
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getChannelId());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRegion());
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis3 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis3 > 1752558881986L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /** A loaded ad goes into a cache unshown (stage): its load result, with the code id of the loader's own record. */
    public static void reportAdFill(AdPositionConfig adPositionConfig, String cacheKey, int stage, AdPositionConfig loaderRecord) {
        // The ad code id of loaderRecord goes in as str2. A null loaderRecord passes null, which
        // the five-argument overload skips as empty, and the third string is also null, so that
        // key is never written from here.
        reportLoadResult(adPositionConfig, cacheKey, stage, loaderRecord != null ? loaderRecord.getAdCodeId() : null);
    }

    /**
     * Calls the five-argument overload with a null third string, so that optional key is always
     * left out of the record.
     */
    public static void reportLoadResult(AdPositionConfig adPositionConfig, String str, int i, String str2) {
        long startTime = System.currentTimeMillis();
        reportLoadResult(adPositionConfig, str, i, str2, null);
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Hands the task to a background executor when called on the main thread, otherwise runs it directly.
     */
    private static void runAsync(Runnable runnable) {
        // Looper.myLooper() is null on threads that have no looper, so those threads run the task
        // inline. Only the main looper leads to a hand-off. For example, reportImpression called
        // on the main thread moves to a worker, and the postAsync → runAsync call inside that
        // worker then runs dispatchEvent inline on the same worker, unless that worker is itself
        // the main looper thread.
        long startTime = System.currentTimeMillis();
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            HandlerUtils.executeInBackground(runnable);
        } else {
            runnable.run();
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Reports a slot result using the slot fields, the load state, the load message (when
     * non-empty) and the load type, which is always written. Channel 2 leaves out the load cost
     * and the bidding details. Other channels add the bidding details only for load types 2 and 4.
     * For example, channel 1 with load type 4 writes the loss code text, winner platform and
     * price, winner ad id and bidder count, while channel 2 with load type 4 writes none of them.
     */
    public static void reportSlotResult(AdRequestParams adRequestParams) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject slotResultJson = new JSONObject();
            try {
                int loadType = adRequestParams.getLoadType();
                boolean channelIsTwo = adRequestParams.getChannel() == 2;
                putSlotFields(adRequestParams, slotResultJson);
                slotResultJson.put(TextCodec.decode(""), adRequestParams.getLoadState());
                if (!channelIsTwo) {
                    slotResultJson.put(TextCodec.decode(""), adRequestParams.getLoadCost());
                }
                if (!channelIsTwo && (loadType == 2 || loadType == 4)) {
                    slotResultJson.put(TextCodec.decode(""), adRequestParams.getWinCodeText(adRequestParams.getLossCode()));
                    if (!TextUtils.isEmpty(adRequestParams.getWinnerPlatform())) {
                        slotResultJson.put(TextCodec.decode(""), adRequestParams.getWinnerPlatform());
                    }
                    slotResultJson.put(TextCodec.decode(""), adRequestParams.getWinnerPrice());
                    if (!TextUtils.isEmpty(adRequestParams.getWinnerAdId())) {
                        slotResultJson.put(TextCodec.decode(""), adRequestParams.getWinnerAdId());
                    }
                    slotResultJson.put(TextCodec.decode(""), adRequestParams.getBidderCount());
                }
                if (!TextUtils.isEmpty(adRequestParams.getLoadMessage())) {
                    slotResultJson.put(TextCodec.decode(""), adRequestParams.getLoadMessage());
                }
                slotResultJson.put(TextCodec.decode(""), loadType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().post(TextCodec.decode(""), slotResultJson);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Collects device and app values that do not change during a run. Several values are stored
     * twice under two keys. A null OS release and an empty model name are each replaced by a
     * decoded default, and a non-empty model is trimmed. If the package lookup throws, the
     * exception is ignored and the three version keys are left out.
     */
    private Map<String, Object> buildCommonParams() {
        long startTime = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        params.put(TextCodec.decode(""), TextCodec.decode(""));
        params.put(TextCodec.decode(""), TextCodec.decode(""));
        String osVersion = Build.VERSION.RELEASE;
        params.put(TextCodec.decode(""), osVersion == null ? TextCodec.decode("") : osVersion);
        params.put(TextCodec.decode(""), osVersion == null ? TextCodec.decode("") : osVersion);
        params.put(TextCodec.decode(""), DeviceUtils2.getManufacturerType());
        params.put(TextCodec.decode(""), DeviceUtils2.getManufacturerType());
        params.put(TextCodec.decode(""), Build.BRAND);
        String modelName = Build.MODEL;
        if (TextUtils.isEmpty(modelName)) {
            params.put(TextCodec.decode(""), TextCodec.decode(""));
            params.put(TextCodec.decode(""), TextCodec.decode(""));
        } else {
            params.put(TextCodec.decode(""), modelName.trim());
            params.put(TextCodec.decode(""), modelName.trim());
        }

        try {
            PackageInfo pInfo = AppSdkFacade.getApplicationContext().getPackageManager()
                    .getPackageInfo(AppSdkFacade.getApplicationContext().getPackageName(), 0);
            params.put(TextCodec.decode(""), pInfo.versionName);
            params.put(TextCodec.decode(""), pInfo.versionCode);
            params.put(TextCodec.decode(""), pInfo.versionName);
        } catch (Exception ignored) {}

        // Starts from the DisplayMetrics size. On API 17 and later, getRealSize replaces it with
        // the display's real size, and the rotation is then passed with width and height to the
        // DeviceUtils2 helpers to work out the four size values. If anything in the try throws,
        // the four keys fall back to the DisplayMetrics width and height in that order.
        DisplayMetrics dm = AppSdkFacade.getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        try {
            Display display = ((WindowManager) AppSdkFacade.getApplicationContext()
                    .getSystemService(TextCodec.decode(""))).getDefaultDisplay();
            int orientation = display.getRotation();

            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }

            params.put(TextCodec.decode(""), DeviceUtils2.chooseFallbackInt(orientation, screenWidth, screenHeight));
            params.put(TextCodec.decode(""), DeviceUtils2.chooseIntIfZeroOrTwo(orientation, screenWidth, screenHeight));
            params.put(TextCodec.decode(""), DeviceUtils2.chooseFallbackInt(orientation, screenWidth, screenHeight));
            params.put(TextCodec.decode(""), DeviceUtils2.chooseIntIfZeroOrTwo(orientation, screenWidth, screenHeight));
        } catch (Exception ignored) {
            params.put(TextCodec.decode(""), screenWidth);
            params.put(TextCodec.decode(""), screenHeight);
            params.put(TextCodec.decode(""), screenWidth);
            params.put(TextCodec.decode(""), screenHeight);
        }

        params.put(TextCodec.decode(""), AppSdkFacade.getChannelName());
        params.put(TextCodec.decode(""), 31003);
        params.put(TextCodec.decode(""), TextCodec.decode(""));
        params.put(TextCodec.decode(""), TextCodec.decode(""));
        params.put(TextCodec.decode(""), TextCodec.decode(""));

        // Collections.unmodifiableMap returns a read-only view, and params is local, so no other
        // reference can change the map once this method returns.
        Map<String, Object> readOnlyParams = Collections.unmodifiableMap(params);
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
        return readOnlyParams;
    }

    /**
     * Reports a video state for the config. isVideoEnd chooses between two decoded values for the
     * first key, and the placement type is sent as a string. A null config returns without
     * reporting.
     */
    public static void reportVideoState(AdPositionConfig adPositionConfig, boolean isVideoEnd, int placementType) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }

        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TextCodec.decode(""), TextCodec.decode(isVideoEnd ? "" : ""));
                jsonObject.put(TextCodec.decode(""), String.valueOf(placementType));
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdCodeId());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidLevel());
                // The first non-empty one of cover URL and play URL is used. When both are empty,
                // an empty string is written so the key is always present.
                if (!TextUtils.isEmpty(adPositionConfig.getCoverUrl())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getCoverUrl());
                } else if (!TextUtils.isEmpty(adPositionConfig.getPlayUrl())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlayUrl());
                } else {
                    jsonObject.put(TextCodec.decode(""), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }

        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Delegates to reportAdEvent with the reason as its code and a null message, so the record has
     * no message key.
     */
    public static void reportFail(AdPositionConfig adPositionConfig, final int failReason) {
        long startTime = System.currentTimeMillis();
        reportAdEvent(adPositionConfig, failReason, null);
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Returns SessionManager's current session id unchanged.
     */
    public static String getSessionId() {
        long startTime = System.currentTimeMillis();
        String sessionId = SessionManager.getSessionId();
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
        return sessionId;
    }

    /**
     * Always submits to the background executor, whatever the calling thread. Inside,
     * reportError's own runAsync finds no main looper and runs inline on that worker. The integer
     * goes to reportError as its error code.
     */
    public static void reportDelayed(final AdPositionConfig adPositionConfig, final int delaySeconds, final String str) {
        long startTime = System.currentTimeMillis();
        HandlerUtils.executeInBackground(() -> {
            long startTime2 = System.currentTimeMillis();
            reportError(adPositionConfig, delaySeconds, str);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports a render: the base info, platform name, request source, summary and weight, the
     * timeout override (only when non-null), render time and state, and the extras. A null config
     * returns without reporting.
     */
    public static void reportRender(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881986L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlatformName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                if (adPositionConfig.getTimeoutOverride() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getTimeoutOverride());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRenderTime());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRenderState());
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports a timing record. beginMillis, endMillis and costMillis are written exactly as
     * passed, and the cost is not worked out from the other two. There is no null check, so the
     * config must be non-null. putBaseFields comes first, then putSimpleFields with the caption,
     * then the position, show and limit fields.
     */
    public static void reportTiming(AdPositionConfig adPositionConfig, long beginMillis, long endMillis, long costMillis) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseFields(adPositionConfig, jsonObject);
                putSimpleFields(jsonObject, adPositionConfig, true);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdCodeId());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getNickname());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAddress());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLayerIndex());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLayerCount());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getFillCount());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getCacheKey());
                int fillState = adPositionConfig.getFillState();
                jsonObject.put(TextCodec.decode(""), fillState);
                // A fill state of 0 writes 0 for both the bid level and the bid rank instead of
                // reading them from the config. For example, a state of 0 with a bid level of 5
                // still sends 0.
                if (fillState == 0) {
                    jsonObject.put(TextCodec.decode(""), 0);
                    jsonObject.put(TextCodec.decode(""), 0);
                } else {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidLevel());
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidRank());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlatformName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLoadMode());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLoadPhase());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLoadStartTime());
                jsonObject.put(TextCodec.decode(""), beginMillis);
                jsonObject.put(TextCodec.decode(""), endMillis);
                jsonObject.put(TextCodec.decode(""), costMillis);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlayUrl());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getStrategyId());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowTime());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowCount());
                // For show ECPM and show price, -1.0 means the value is left out. The show delay
                // is written only when it is positive.
                if (adPositionConfig.getShowEcpm() != -1.0) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowEcpm());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowIndex());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowState());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowMode());
                if (adPositionConfig.getShowPrice() != -1.0) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowPrice());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowRank());
                if (adPositionConfig.getShowDelay() > 0L) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowDelay());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowGroup());
                if (!TextUtils.isEmpty(adPositionConfig.getLimitKey())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getLimitKey());
                }
                if (adPositionConfig.getLimitIds() != null && adPositionConfig.getLimitIds().size() > 0) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getLimitIds());
                }
                if (adPositionConfig.getLimitPlatforms() != null && adPositionConfig.getLimitPlatforms().size() > 0) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getLimitPlatforms());
                }
                if (!TextUtils.isEmpty(adPositionConfig.getShowTag())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowTag());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowScene());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpmType());
                if (!TextUtils.isEmpty(adPositionConfig.getEcpmText())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpmText());
                }
                if (!TextUtils.isEmpty(adPositionConfig.getEcpmSource())) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpmSource());
                }
                if (adPositionConfig.getShowExtra() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowExtra());
                }
                if (adPositionConfig.getExpiresAt() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getExpiresAt());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowSource());
                if (adPositionConfig.getShowExtra() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getShowExtra());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getStrategyId());
                putLimitFields(jsonObject, adPositionConfig);
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports a signal record with the base fields, cache key, layer details, click area,
     * description, summary fields, play URL, limit fields and extras. putExtras and postAsync come
     * after the try, so a JSON failure still sends the partial record. The config must be
     * non-null.
     */
    public static void reportSignal(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseFields(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getCacheKey());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getNickname());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAddress());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLayerIndex());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getLayerCount());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getFillCount());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getClickArea());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getDescription());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlayUrl());
                putLimitFields(jsonObject, adPositionConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Writes the identification fields that every config-based report needs. It catches
     * JSONException itself, so callers need no try, and keys written before a failure stay in the
     * object. Other runtime exceptions, such as a null config, still reach the caller.
     */
    private static void putBaseFields(AdPositionConfig adPositionConfig, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        try {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getPositionCode());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getStatus());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getSessionKey());
            String realPositionId = adPositionConfig.getRealPositionId();
            // When the real position id is empty, the status and origin id go under the id pair.
            // Otherwise the real position and real source ids do. In both cases the origin id is
            // written again under its own key just after.
            if (TextUtils.isEmpty(realPositionId)) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getStatus());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getOriginId());
            } else {
                jsonObject.put(TextCodec.decode(""), realPositionId);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRealSourceId());
            }
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getOriginId());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getSceneId());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdTypeId());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getSdkName());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getSdkVersion());
            jsonObject.put(TextCodec.decode(""), AppSdkFacade.getSdkConfig().getAppVersionCode());
            jsonObject.put(TextCodec.decode(""), AppSdkFacade.getSdkConfig().getVersion());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getAppScene());
            if (!TextUtils.isEmpty(adPositionConfig.getGroupId())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getGroupId());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getGroupName())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getGroupName());
            }
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestTime());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getStrategyId());
            if (!TextUtils.isEmpty(adPositionConfig.getExtraTag())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getExtraTag());
            }
            // The user's IP and city are written only when a UserSession is registered and it
            // returns a UserInfo. If either is absent, both keys are left out.
            UserSession userService = ServiceLocator.get(UserSession.class);
            if (userService != null) {
                UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    String currentIp = userInfo.getCurrentIp();
                    String currentCity = userInfo.getCurrentCity();
                    jsonObject.put(TextCodec.decode(""), currentIp);
                    jsonObject.put(TextCodec.decode(""), currentCity);
                }
            }
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getTrackData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Adds the ad-source-level fields on top of putBaseFields, which always runs first. Like
     * putBaseFields, it catches JSONException itself, so a failure part-way leaves the keys
     * already written.
     */
    private static void putBaseInfo(AdPositionConfig adPositionConfig, JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        putBaseFields(adPositionConfig, jsonObject);
        try {
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdSource());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdCodeId());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getAdCodeName());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getPriority());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getNickname());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getAddress());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getLayerIndex());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getLayerCount());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getFillCount());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getCacheKey());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getStrategyId());
            if (!TextUtils.isEmpty(adPositionConfig.getExtraTag())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getExtraTag());
            }
            // A load start time of -1 is left out. Every other value is written, including 0.
            long loadStartTime = adPositionConfig.getLoadStartTime();
            if (loadStartTime != -1) {
                jsonObject.put(TextCodec.decode(""), loadStartTime);
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizTag())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizTag());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizSource())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizSource());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizScene())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizScene());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizPage())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizPage());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizEntry())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizEntry());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizChannel())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizChannel());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizPlan())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizPlan());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizUnit())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizUnit());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBizLabel())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizLabel());
            }
            if (adPositionConfig.getBizExtra() != null) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBizExtra());
            }
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidLevel());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidRank());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getBidMode());
            String bidTag = adPositionConfig.getBidTag();
            if (!TextUtils.isEmpty(bidTag)) {
                jsonObject.put(TextCodec.decode(""), bidTag);
            }
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getCacheType());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getCacheTime());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getLoadMode());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getLoadPhase());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlayUrl());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getCoverUrl());
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getCoverType());
            if (!TextUtils.isEmpty(adPositionConfig.getAppPackage())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getAppPackage());
            }
            // The secondary name is written only when the secondary id is non-empty, so a name
            // without an id is not sent. The backup name and id follow the same rule.
            if (!TextUtils.isEmpty(adPositionConfig.getSecondaryId())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSecondaryName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSecondaryId());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getSecondaryTag())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSecondaryTag());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getBackupId())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBackupName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getBackupId());
            }
            // The price level is always written. The global bid floor is added only when
            // AdConfigManager reports that ads are enabled and the floor is non-null.
            boolean isAdEnabled = AdConfigManager.isAdEnabled();
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getPriceLevel());
            if (isAdEnabled) {
                Double bidFloor = AdConfigManager.getBidFloor();
                if (bidFloor != null) {
                    jsonObject.put(TextCodec.decode(""), bidFloor.doubleValue());
                }
            }
            jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpmType());
            if (!TextUtils.isEmpty(adPositionConfig.getEcpmText())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpmText());
            }
            if (!TextUtils.isEmpty(adPositionConfig.getEcpmSource())) {
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getEcpmSource());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881987L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Tells reportError whether a code/message pair is listed in errorMessages. An unknown code
     * returns false. A listed code with empty text returns true for any message. Text without the
     * separator must equal str exactly. Text with the separator is split by String.split, which
     * treats the separator as a regular expression, and returns true when any piece equals str.
     */
    private static boolean isErrorIgnored(int i, String str) {
        long startTime = System.currentTimeMillis();
        Map<Integer, String> map = errorMessages;
        if (map.containsKey(i)) {
            String expected = map.get(i);
            if (TextUtils.isEmpty(expected)) {
                long currentTimeMillis = System.currentTimeMillis() - startTime;
                if (currentTimeMillis > 1752558881986L) {
                    System.out.println(currentTimeMillis + "");
                }
                return true;
            }
            if (expected != null) {
                if (!expected.contains(TextCodec.decode(""))) {
                    boolean equals = expected.equals(str);
                    long currentTimeMillis = System.currentTimeMillis() - startTime;
                    if (currentTimeMillis > 1752558881986L) {
                        System.out.println(currentTimeMillis + "");
                    }
                    return equals;
                }
                // For example, an entry that splits into three pieces matches when str equals any
                // one of them. A str that holds two pieces joined together does not match, since
                // each comparison is an exact equals against a single piece.
                String[] parts = expected.split(TextCodec.decode(""));
                for (String part : parts) {
                    if (part.equals(str)) {
                        long currentTimeMillis = System.currentTimeMillis() - startTime;
                        if (currentTimeMillis > 1752558881986L) {
                            System.out.println(currentTimeMillis + "");
                        }
                        return true;
                    }
                }
            }
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
        return false;
    }

    /**
     * Reports an ad status using the same fields as reportAdReady, plus the slot count when it is
     * non-null. A null config returns without reporting.
     */
    public static void reportAdStatus(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlatformName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRenderMode());
                if (adPositionConfig.getSlotCount() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getSlotCount());
                }
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Sends two caller-supplied strings through post, so dispatchJson handles them and
     * EventUploader is not involved. A JSON failure still sends the partial object.
     */
    public static void reportMessage(String str, String str2) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject messageJson = new JSONObject();
            try {
                messageJson.put(TextCodec.decode(""), str);
                messageJson.put(TextCodec.decode(""), str2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().post(TextCodec.decode(""), messageJson);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports the end of a video: the base info, platform name, request source, summary, weight,
     * close type and extras. A null config returns without reporting.
     */
    public static void reportVideoEnd(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlatformName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getCloseType());
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Copies the config's extra list into the record when the list is non-null. Most builders call
     * this near the end, so extras are added after most of the other fields.
     */
    private static void putExtras(JSONObject jsonObject, AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig.getExtraList() != null) {
            DeviceUtils2.copyJsonFields(adPositionConfig.getExtraList(), jsonObject);
        }
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
    }

    /**
     * Returns the single shared instance from SingletonHolder. The JVM initializes the holder
     * class once, on first access, so the constructor and buildCommonParams run at most once even
     * when several threads call this at the same time.
     */
    public static SignalReporter getInstance() {
        long startTime = System.currentTimeMillis();
        SignalReporter signalReporter = SingletonHolder.getInstance();
        long currentTimeMillis = System.currentTimeMillis() - startTime;
        if (currentTimeMillis > 1752558881986L) {
            System.out.println(currentTimeMillis + "");
        }
        return signalReporter;
    }

    /**
     * Reports a close using only the base info and extras. A null config returns without
     * reporting.
     */
    public static void reportClose(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            putBaseInfo(adPositionConfig, jsonObject);
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports completion: the base info, platform name, request source, summary, weight, the
     * timeout override (only when non-null), render time and state, the extra data (only when
     * non-null) and the extras. The null check runs inside the worker task.
     */
    public static void reportComplete(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            if (adPositionConfig == null) {
                long currentTimeMillis = System.currentTimeMillis() - startTime2;
                if (currentTimeMillis > 1752558881987L) {
                    System.out.println(currentTimeMillis + "");
                    return;
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getPlatformName());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRequestSource());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                if (adPositionConfig.getTimeoutOverride() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getTimeoutOverride());
                }
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRenderTime());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getRenderState());
                if (adPositionConfig.getExtraData() != null) {
                    jsonObject.put(TextCodec.decode(""), adPositionConfig.getExtraData());
                }
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports an ad event with code i, sent as a string, and an optional message that is written
     * only when non-empty. A null config logs a warning and returns. Otherwise a debug line with
     * the ad code id is logged before the record is built. reportFail reaches this method with a
     * null message.
     */
    public static void reportAdEvent(AdPositionConfig adPositionConfig, int i, String str) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            AppLogger.warn(TextCodec.decode(""), TextCodec.decode(""));
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881986L) {
                System.out.println(currentTimeMillis + "");
                return;
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + adPositionConfig.getAdCodeId() + TextCodec.decode(""));
            JSONObject jsonObject = new JSONObject();
            try {
                putBaseInfo(adPositionConfig, jsonObject);
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummary());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getWeight());
                jsonObject.put(TextCodec.decode(""), adPositionConfig.getSummaryExtra());
                jsonObject.put(TextCodec.decode(""), String.valueOf(i));
                if (!TextUtils.isEmpty(str)) {
                    jsonObject.put(TextCodec.decode(""), str);
                }
                putExtras(jsonObject, adPositionConfig);
                getInstance().postAsync(TextCodec.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTimeMillis2 = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis2 > 1752558881987L) {
                System.out.println(currentTimeMillis2 + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881986L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports a boot event using only the base info and extras. A null config returns without
     * reporting.
     */
    public static void reportBoot(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            putBaseInfo(adPositionConfig, jsonObject);
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Reports a dismiss event using only the base info and extras. A null config returns without
     * reporting.
     */
    public static void reportDismiss(AdPositionConfig adPositionConfig) {
        long startTime = System.currentTimeMillis();
        if (adPositionConfig == null) {
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
            return;
        }
        runAsync(() -> {
            long startTime2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            putBaseInfo(adPositionConfig, jsonObject);
            putExtras(jsonObject, adPositionConfig);
            getInstance().postAsync(TextCodec.decode(""), jsonObject);
            long currentTimeMillis = System.currentTimeMillis() - startTime2;
            if (currentTimeMillis > 1752558881987L) {
                System.out.println(currentTimeMillis + "");
            }
        });
        long currentTimeMillis2 = System.currentTimeMillis() - startTime;
        if (currentTimeMillis2 > 1752558881987L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Holder class for the single SignalReporter. INSTANCE is created when this class is first
     * initialized, which happens on the first call to its getInstance.
     */
    public static class SingletonHolder {
        /**
         * Created through the private constructor, which runs buildCommonParams, so device values
         * are read at this moment.
         */
        private static final SignalReporter INSTANCE = new SignalReporter();

        /**
         * Private so the holder is never instantiated; it only holds the static instance.
         */
        private SingletonHolder() {
        }

        /**
         * Returns the instance created when the class was initialized. Every call returns the same
         * object.
         */
        public static SignalReporter getInstance() {
            long startTime = System.currentTimeMillis();
            SignalReporter signalReporter = INSTANCE;
            long currentTimeMillis = System.currentTimeMillis() - startTime;
            if (currentTimeMillis > 1752558881986L) {
                System.out.println(currentTimeMillis + "");
            }
            return signalReporter;
        }
    }

    /**
     * Private so that SingletonHolder is the only place an instance can be made. commonParams is
     * filled by its field initializer as part of this construction.
     */
    private SignalReporter() {
    }
}
