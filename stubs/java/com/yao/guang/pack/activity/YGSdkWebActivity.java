// Stand-in for com.yao.guang.pack.activity.YGSdkWebActivity of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The SDK's web page: an ObservableWebView that loads the first http(s) address found in the intent extras.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;
import com.yao.guang.pack.view.ObservableWebView;

public class YGSdkWebActivity extends Activity {
    private ObservableWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new ObservableWebView(this);
        setContentView(mWebView);
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && ((String) value).startsWith("http")) {
                mWebView.loadUrl((String) value);
                return;
            }
        }
    }
}
