// Stand-in for com.yao.guang.adcore.core.launch.HandleDoLaunch of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The SDK's default handling of a launch instruction: this app registers no SDK page, so nothing opens.
package com.yao.guang.adcore.core.launch;

import android.content.Context;

public class HandleDoLaunch {
    public static boolean launch(Context context, String json) {
        return false;
    }
}
