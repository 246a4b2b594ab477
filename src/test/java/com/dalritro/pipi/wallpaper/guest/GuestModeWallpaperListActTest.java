/*
 * Runs the guest list page against the test server and against a stopped one. BaseNetApi is
 * pointed at the server through a system property that is set before the activity is built. Each
 * test polls with waitFor, because the reply comes back on another thread and its result is posted
 * to the main looper. A footer on the adapter marks a loaded list; the no-network view marks a
 * failed request.
 */
package com.dalritro.pipi.wallpaper.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.dalritro.pipi.wallpaper.R;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.server.AppServerStandIn;
import unnamed.BaseNetApi;

/** The guest page asks the server for its wallpapers; without the server it shows its no-network view. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeWallpaperListActTest {

    /**
     * Set to null once it is stopped inside a test, so the cleanup does not stop it twice.
     */
    private AppServerStandIn server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        // The property is process-wide, and clearing it keeps later tests off this server.
        System.clearProperty(BaseNetApi.SERVER_PROPERTY);
    }

    /** Lets the page's request come back: waits (main looper idled) until the condition holds, five seconds at most. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void loadsFromTheServer() throws Exception {
        server = AppServerStandIn.start();
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl());
        GuestModeWallpaperListAct activity = Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
        waitFor(() -> activity.getAdapter().hasFooterLayout());
        assertTrue("the list got its 'get more' footer", activity.getAdapter().hasFooterLayout());
        assertEquals(View.GONE, activity.findViewById(R.id.clNoNetRoot).getVisibility());
    }

    @Test
    public void showsNoNetworkWhenTheServerIsDown() throws Exception {
        server = AppServerStandIn.start();
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl());
        // Stopping it after reading baseUrl leaves an address with nothing listening, so the
        // page's request fails.
        server.stop();
        server = null;
        GuestModeWallpaperListAct activity = Robolectric.buildActivity(GuestModeWallpaperListAct.class).setup().get();
        View noNet = activity.findViewById(R.id.clNoNetRoot);
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noNet.getVisibility());
    }
}
