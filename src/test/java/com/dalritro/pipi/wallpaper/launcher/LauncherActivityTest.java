/*
 * Finds the app's launch activity through the package manager's launch intent, as a home screen
 * would, builds it under Robolectric and checks that it is MyLauncherActivity, that its progress
 * bar shows while the ad area stays hidden, and that the bar's private progress value grows once
 * the main looper's clock moves on. The value is read by reflection, so the test sees the
 * animation's state without any drawing.
 */
package com.dalritro.pipi.wallpaper.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The launcher activity from the manifest shows its layout with the launch progress running. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void launcherShowsItsProgressRunning() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // Class.forName with asSubclass turns the manifest's class name into an Activity class, so
        // the test follows whatever the manifest declares as launcher; the instanceof check then
        // pins it to MyLauncherActivity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        assertTrue(activity instanceof MyLauncherActivity);

        LaunchProgressBar bar = activity.findViewById(R.id.progressLaunch);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llLaunchAd).getVisibility());
        float before = progressOf(bar);
        // Advancing the paused main looper by 700 ms runs the queued progress updates; without it
        // both readings would be equal and the assert would fail.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        float during = progressOf(bar);
        assertTrue("progress moves: " + before + " -> " + during, during > before);
    }

    private static float progressOf(LaunchProgressBar bar) throws Exception {
        // getDeclaredField only finds a field declared on LaunchProgressBar itself, so renaming
        // progress or moving it into a superclass makes this throw NoSuchFieldException.
        Field f = LaunchProgressBar.class.getDeclaredField("progress");
        f.setAccessible(true);
        return f.getFloat(bar);
    }
}
