/*
 * Sends ad-related reports through a shared ApiClient2 and announces upload progress as
 * StatusEvent posts on the default EventBus. A single lazily created instance keeps the
 * application context and the client. reportEvent forwards a named event with its JSON body.
 * upload posts status 1, sends the ad id as JSON, and then posts 2 from the success callback or 3
 * from the error callback. Every method prints its elapsed time only when it exceeds a fixed
 * constant.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报请求管理，通过 EventBus 发布上传状态
 */
public class ReportManager {
    public static final String TAG = TextCodec.decode("");

    private Context context;

    private ApiClient2 sender;

    private ReportManager(Context context) {
        // Keeping the application context instead of the caller's avoids holding an Activity for
        // as long as the singleton lives.
        this.context = context.getApplicationContext();
        this.sender = ApiClient2.getInstance();
    }

    private static volatile ReportManager instance;

    /**
     * Double-checked locking on the volatile field creates the instance at most once; the context
     * passed on later calls is ignored, and a null context on the first call throws
     * NullPointerException in the constructor.
     */
    public static ReportManager getInstance(Context context) {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager(context);
                }
            }
        }
        ReportManager returnVal = instance;
        long end = System.currentTimeMillis();
        if(end-start>1752558881845L){
            System.out.println((end-start) + "");
        }
        return returnVal;
    }

    public void reportEvent(String eventName, JSONObject stats) {
        long start = System.currentTimeMillis();
        // Returns as soon as ApiClient2.sendEvent returns; no status event is posted for this
        // path.
        sender.sendEvent(eventName, stats);
        long end = System.currentTimeMillis();
        if(end-start>1752558881845L){
            System.out.println((end-start) + "");
        }
    }

    public void upload(String adId) {
        long start = System.currentTimeMillis();

        // Posted before the JSON is built, so subscribers see status 1 even when the JSONException
        // branch below stops the request and no 2 or 3 ever follows.
        EventBus.getDefault().post(new StatusEvent(1));
        try {
            JSONObject stats = new JSONObject();
            stats.put(TextCodec.decode(""), adId);
            sender.postJson(stats, new ApiCallbacks.SuccessListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    long start = System.currentTimeMillis();

                    // Status 2 marks success and status 3 in the error listener marks failure;
                    // neither listener reads the response or the error.
                    EventBus.getDefault().post(new StatusEvent(2));
                    long end = System.currentTimeMillis();
                    if(end-start>1752558881845L){
                        System.out.println((end-start) + "");
                    }
                }
            }, new ApiCallbacks.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long start = System.currentTimeMillis();

                    EventBus.getDefault().post(new StatusEvent(3));
                    long end = System.currentTimeMillis();
                    if(end-start>1752558881845L){
                        System.out.println((end-start) + "");
                    }
                }
            });

        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if(end-start>1752558881845L){
            System.out.println((end-start) + "");
        }
    }
}
