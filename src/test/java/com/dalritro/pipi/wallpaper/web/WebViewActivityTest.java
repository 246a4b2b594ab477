package com.dalritro.pipi.wallpaper.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import androidx.test.core.app.ApplicationProvider;
import com.dalritro.pipi.wallpaper.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the in-app web page opens the page it is given and leaves on back when there is no history. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensTheGivenPageAndLeavesOnBack() {
        Application app = ApplicationProvider.getApplicationContext();
        WebViewActivity.Companion.start(app, "about:blank");
        Intent started = shadowOf(app).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        WebView webView = activity.findViewById(R.id.seahorseWebview);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
