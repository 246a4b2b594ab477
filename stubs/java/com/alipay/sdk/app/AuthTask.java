// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which no registry serves: no sign-in can be made
// here, so every request answers "6001" (the user left) with no auth code: not signed in.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "sign-in not available");
        result.put("result", "");
        return result;
    }
}
