// Stand-in for com.yao.guang.pack.dialog.RevokePrivacyPolicyDialog of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// Asks whether to withdraw the privacy consent: keep runs the first callback, withdraw the second.
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import com.yao.guang.R;

public class RevokePrivacyPolicyDialog {
    public static void show(Activity activity, Runnable onKeep, Runnable onRevoke) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.yg_privacy_revoke_title)
                .setPositiveButton(R.string.yg_privacy_revoke, (dialog, which) -> onRevoke.run())
                .setNegativeButton(R.string.yg_privacy_keep, (dialog, which) -> onKeep.run())
                .show();
    }
}
