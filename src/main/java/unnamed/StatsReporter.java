package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatsReporter extends BaseAdRequest {
    
    public StatsReporter(Context context) {
        super(context);
    }
    
    /**
     * Send device statistics to server
     * 
     * @param successListener Callback invoked when the server returns success response
     * @param errorListener Callback invoked when an error occurs
     */
    public void sendStats(Response.Listener<JSONObject> successListener,
                          Response.ErrorListener errorListener) {
        String url = signParams(TextCodec.decode(""));
        
        try {
            JSONObject statsData = new JSONObject();
            
            String userAgent = DeviceInfo2.getCachedUserAgent();
            String sysUa = DeviceInfo2.getSystemUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                statsData.put(TextCodec.decode(""), URLEncoder.encode(userAgent));
            }
            if (!TextUtils.isEmpty(sysUa)) {
                statsData.put(TextCodec.decode(""), URLEncoder.encode(sysUa));
            }
            
            long installTime = DeviceInfo2.getFirstInstallTime(context);
            statsData.put(TextCodec.decode(""), installTime);
            statsData.put(TextCodec.decode(""),
                DeviceInfo2.getDeviceState(context));
            statsData.put(TextCodec.decode(""),
                DeviceInfo2.isEmulator(context));
            statsData.put(TextCodec.decode(""), 
                AppInfoUtil.getChannel());
                
            if (!FeatureFlags.flags.isSimInfoDisabled()) {
                statsData.put(TextCodec.decode(""), DeviceInfo2.isSimReady());
            }
            
            if (!FeatureFlags.flags.isPackageListDisabled()) {
                String localTags = AdConfigProvider.getConfig().getLocalTags();
                if (!TextUtils.isEmpty(localTags)) {
                    JSONArray tagsArray = new JSONArray();
                    tagsArray.put(localTags);
                    statsData.put(TextCodec.decode(""), tagsArray);
                }
            }
            
            if (AppLogger.isEnabled()) {
                AppLogger.logDebug(TextCodec.decode(""),
                        TextCodec.decode("") + statsData.toString(),
                        2);
            }
            
            CallbackRequest request = (CallbackRequest) HttpClient.create(context)
                    .url(url)
                    .body(statsData)
                    .onSuccess(successListener)
                    .onError(errorListener)
                    .retry(1)
                    .build();
            request.execute();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getServerUrl() {
        return TextCodec.decode("");
    }

    @Override
    public String signParams(String endpoint) {
        String encodedPolicy = DeviceParamsBuilder.getPolicyValue();
        return DeviceParamsBuilder.buildSignature(encodedPolicy, getServerUrl(), endpoint);
    }
    
    /**
     * Report device status
     * 
     * @param status Status code to report
     */
    public void reportStatus(int status) {
        String url = signParams(TextCodec.decode(""));
        
        try {
            JSONObject statusData = new JSONObject();
            statusData.put(TextCodec.decode(""), status);
            
            CallbackRequest request = (CallbackRequest) getHttpClient()
                    .url(url)
                    .body(statusData)
                    .onSuccess(response -> 
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("")))
                    .onError(error -> 
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + error.getMessage()))
                    .retry(1)
                    .build();
            request.execute();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Report error code
     * 
     * @param code Error code
     * @param msg Error message
     */
    public void reportEvent(int code, String msg) {
        String url = signParams(TextCodec.decode(""));
        
        try {
            JSONObject errorData = new JSONObject();
            errorData.put(TextCodec.decode(""), code);
            errorData.put(TextCodec.decode(""), msg);
            
            CallbackRequest request = (CallbackRequest) getHttpClient()
                    .url(url)
                    .body(errorData)
                    .onSuccess(response -> {
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + code + TextCodec.decode("") + msg + TextCodec.decode(""));
                                
                        StatReporter.reportErrorCode(code, msg, false, true);
                    })
                    .onError(error -> {
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + error.getMessage());
                                
                        StatReporter.reportErrorCode(code, msg, false, false);
                    })
                    .retry(1)
                    .build();
            request.execute();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
