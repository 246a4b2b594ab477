// Stand-in for com.yao.guang.pack.activity.LogoutTipActivity of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The SDK's page that tells the user the account was signed out; sign-in is never on here, the page shows a note.
package com.yao.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class LogoutTipActivity extends Activity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutTipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(android.R.string.dialog_alert_title);
        setContentView(text);
    }
}
