// Stand-in for com.yao.guang.pack.activity.PermissionTipActivity of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The SDK's page that shows a permission hint handed to it in the intent.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PermissionTipActivity extends Activity {
    public static class TipEvent {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                if (value instanceof CharSequence) text.setText((CharSequence) value);
            }
        }
        setContentView(text);
    }
}
