// Stand-in for com.yao.guang.standard.CheckStandardDialog of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// Shows the result of the SDK's integration check.
package com.yao.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(String description) {
        new AlertDialog.Builder(activity)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
