package com.dalritro.pipi.wallpaper.guest;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.dalritro.pipi.wallpaper.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.server.AppServerStandIn;
import unnamed.BaseNetApi;

/** Job 2: the guest page asks the server for its wallpapers; without the server it shows its no-network view. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeWallpaperListActTest {

    private AppServerStandIn server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        System.clearProperty(BaseNetApi.SERVER_PROPERTY);
    }

    private static int noNetVisibilityAfterLoad(GuestModeWallpaperListAct activity, int expected) throws InterruptedException {
        View noNet = activity.findViewById(R.id.clNoNetRoot);
        for (int i = 0; i < 50 && noNet.getVisibility() != expected; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(Duration.ofMillis(100));
        }
        return noNet.getVisibility();
    }

    @Test
    public void loadsFromTheServer() throws Exception {
        server = AppServerStandIn.start();
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl());
        GuestModeWallpaperListAct activity = Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
        assertEquals(View.GONE, noNetVisibilityAfterLoad(activity, View.GONE));
    }

    @Test
    public void showsNoNetworkWhenTheServerIsDown() throws Exception {
        server = AppServerStandIn.start();
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl());
        server.stop();
        server = null;
        GuestModeWallpaperListAct activity = Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
        assertEquals(View.VISIBLE, noNetVisibilityAfterLoad(activity, View.VISIBLE));
    }
}
