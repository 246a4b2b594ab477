package com.dalritro.pipi.wallpaper.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.vip.GrantVipAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.JsBridge2;

/** The desk web page hands its script bridge to the page; the page's VIP button opens the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class DeskActTest {

    @Test
    public void thePagesVipButtonOpensTheVipPage() {
        DeskAct activity = Robolectric.buildActivity(DeskAct.class).setup().get();
        ShadowLooper.idleMainLooper();

        WebView webView = activity.findViewById(R.id.seahorseWebview);
        JsBridge2 bridge = (JsBridge2) shadowOf(webView).getJavascriptInterface("");
        assertNotNull("the page gets the script bridge", bridge);

        // what the page's script calls when its VIP button is tapped (no one is signed in)
        bridge.goGrantVipView();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertNotNull(vip);
        assertEquals(GrantVipAct.class.getName(), vip.getComponent().getClassName());
    }
}
