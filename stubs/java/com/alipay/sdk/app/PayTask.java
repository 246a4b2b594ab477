// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves: no payment can be made
// here, so every order answers "6001" (the user left the payment) and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "payment not available");
        result.put("result", "");
        return result;
    }
}
