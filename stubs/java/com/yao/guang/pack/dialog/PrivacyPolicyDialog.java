// Stand-in for com.yao.guang.pack.dialog.PrivacyPolicyDialog of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The privacy consent dialog: shown when the callbacks are set; agree and refuse each run their callback.
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import com.yao.guang.R;

public class PrivacyPolicyDialog {
    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCallbacks(Runnable onAgree, Runnable onRefuse) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yg_privacy_title)
                .setMessage(R.string.yg_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yg_privacy_agree, (dialog, which) -> onAgree.run())
                .setNegativeButton(R.string.yg_privacy_refuse, (dialog, which) -> onRefuse.run())
                .show();
    }
}
