package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct;
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.server.AppServerStandIn;
import unnamed.BaseNetApi;

/**
 * The launcher asks for the privacy consent (the SDK stand-in's dialog); agreeing runs
 * the launch chain against the server stand-in to its end, where a new user of the ad-funded mode (no VIP, no login, no
 * user info from the server) gets the launch VIP offer, which leads on to the main screen; refusing opens the guest list.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchConsentTest {

    private AppServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = AppServerStandIn.start();
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(BaseNetApi.SERVER_PROPERTY);
    }

    private static AlertDialog launchAndGetConsent() {
        Robolectric.buildActivity(MyLauncherActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the consent dialog shows", consent);
        return consent;
    }

    /** Idles the main looper (requests answer on other threads) until an activity is started, five seconds at most. */
    private static Intent nextStarted(Application app) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) Thread.sleep(100);
        }
        return started;
    }

    @Test
    public void agreeingRunsTheLaunchChainToItsEnd() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        launchAndGetConsent().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent started = nextStarted(app);
        assertNotNull("the launch chain ends by opening a page", started);
        assertEquals(GrantVipForLaunchAct.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void refusingOpensTheGuestList() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        launchAndGetConsent().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent started = nextStarted(app);
        assertTrue(started != null && GuestModeWallpaperListAct.class.getName().equals(started.getComponent().getClassName()));
    }
}
