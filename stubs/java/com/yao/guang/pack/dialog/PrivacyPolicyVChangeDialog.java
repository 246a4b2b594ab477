// Stand-in for com.yao.guang.pack.dialog.PrivacyPolicyVChangeDialog of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// Tells the user that the privacy policy changed (the given version id) and waits for an acknowledgement.
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import com.yao.guang.R;

public class PrivacyPolicyVChangeDialog {
    public static void show(Activity activity, String uuid) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yg_privacy_title)
                .setMessage(activity.getString(R.string.yg_privacy_changed, uuid))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
