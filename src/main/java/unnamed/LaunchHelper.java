/*
 * Builds and unpacks JSON launch data and routes a launch request to the first handler that
 * accepts it. The static initializer tries to resolve two methods taking (Context, String) by
 * reflection. dispatchLaunch first applies fields of a nested JSON object: an extra string, a
 * pending channel, and an optional direct start of the configured activity. It then offers the raw
 * JSON to the primary method, then the secondary one, and falls back to HandleDoLaunch.launch when
 * neither returns true. The other helpers copy values into Intent extras or wrap a type and
 * payload into one JSON string, using keys from TextCodec.decode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.adcore.core.launch.HandleDoLaunch;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchHelper {
    
    /**
     * Stays null if the class or method cannot be resolved, and dispatchLaunch then skips it. The
     * two methods are invoked with no receiver, so only a static method can succeed.
     */
    private static Method primaryLaunchMethod;
    private static Method secondaryLaunchMethod;
    
    static {
        // Each lookup has its own try, so a failure in the first still lets the second lookup run.
        try {
            primaryLaunchMethod = Class
                .forName(TextCodec.decode(""))
                .getMethod(TextCodec.decode(""), Context.class, String.class);
        } catch(Exception ex) {
        }
        
        try {
            secondaryLaunchMethod = Class
                .forName(TextCodec.decode(""))
                .getMethod(TextCodec.decode(""), Context.class, String.class);
        } catch(Exception ex) {
        }
    }
    
    /**
     * When both arguments are non-null the extra is always written, because optString gives an
     * empty string rather than null for a missing field.
     */
    public static void putJsonExtra(Intent intent, JSONObject json) {
        long start = System.currentTimeMillis();
        if(intent != null && json != null) {
            intent.putExtra(TextCodec.decode(""), json.optString(TextCodec.decode("")));
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if(cost > 1752558882018L) {
            System.out.println(cost + "");
        }
    }
    
    /**
     * If payload is not valid JSON, the exception is printed and the result holds only what was
     * put before the failure, for example just the type field.
     */
    public static String buildJsonPayload(String type, String payload) {
        long start = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put(TextCodec.decode(""), type);
            json.put(TextCodec.decode(""), new JSONObject(payload));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String out = json.toString();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if(cost > 1752558882018L) {
            System.out.println(cost + "");
        }
        return out;
    }
    
    /**
     * Each stage swallows its own exceptions, so malformed JSON in the first stage still lets the
     * same string reach the reflective handlers and the default launch.
     */
    public static void dispatchLaunch(Context context, String json) {
        long start = System.currentTimeMillis();
        boolean handled = false;
        try {
            JSONObject container = new JSONObject(json);
            JSONObject launchPayload = container.optJSONObject(TextCodec.decode(""));
            // Without the nested object, none of the side effects in this stage happen.
            if(launchPayload != null) {
                String extraData = launchPayload.optString(TextCodec.decode(""));
                // An empty value leaves any previously set extra string untouched.
                if(!TextUtils.isEmpty(extraData)) {
                    AppSdkFacade.setExtraString(extraData);
                }
                // Unlike the extra string, the channel is set even when the value is empty or
                // missing.
                EventReporter5.setPendingChannel(launchPayload.optString(TextCodec.decode("")));
                if(launchPayload.optBoolean(TextCodec.decode(""), false)) {
                    if (AppSdkFacade.getSdkConfig() != null && AppSdkFacade.getSdkConfig().getTargetActivity() != null) {
                        // 直接启动
                        Intent intent = new Intent(context, AppSdkFacade.getSdkConfig().getTargetActivity());
                        // NEW_TASK is needed because the context may not be an Activity, and
                        // Android refuses such starts without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        } catch(Exception ignored) {
        }
        
        try {
            if(primaryLaunchMethod != null) {
                // A handler that throws, returns null or returns a non-Boolean leaves handled
                // false and passes the request on.
                handled = (boolean) primaryLaunchMethod.invoke(null, context, json);
            }
        } catch(Exception ignored) {
        }
        if(!handled) {
            try {
                if(secondaryLaunchMethod != null) {
                    handled = (boolean) secondaryLaunchMethod.invoke(null, context, json);
                }
            } catch(Exception ignored) {
            }
        }
        
        // Starting the target activity above does not count as handled, so the default launch can
        // still run after it.
        if(!handled) {
            // 反射调用均未处理时, 交给默认启动逻辑
            HandleDoLaunch.launch(context, json);
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if(cost > 1752558882018L) {
            System.out.println(cost + "");
        }
    }
    
    /**
     * Content is only added together with a title, so an empty title and non-empty content add
     * nothing to the intent.
     */
    public static void putExtras(Intent intent, String title, String content) {
        long start = System.currentTimeMillis();
        if(intent != null && !TextUtils.isEmpty(title)) {
            intent.putExtra(TextCodec.decode(""), title);
            if(!TextUtils.isEmpty(content)) {
                intent.putExtra(TextCodec.decode(""), content);
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if(cost > 1752558882018L) {
            System.out.println(cost + "");
        }
    }
    
}
