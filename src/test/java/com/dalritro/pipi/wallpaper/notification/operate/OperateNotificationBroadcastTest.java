/*
 * Calls OperateNotificationBroadcast.onReceive directly, with one plain activity open, using an
 * intent that carries the LayoutBackground action id. It then checks that the open activity is
 * finishing and that the next activity started from the application is MyLauncherActivity.
 */
package com.dalritro.pipi.wallpaper.notification.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.TextCodec;

/** The notification's restart action closes the open pages and starts the app again from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OperateNotificationBroadcastTest {

    @Test
    public void restartClosesThePagesAndStartsTheLauncher() {
        Application app = ApplicationProvider.getApplicationContext();
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();

        // The extra's key comes from TextCodec.decode and its value is
        // PendingIntentEnum.LayoutBackground's id; the receiver chooses its action from that pair.
        Intent action = new Intent(app, OperateNotificationBroadcast.class)
                .putExtra(TextCodec.decode(""), PendingIntentEnum.LayoutBackground.getId());
        new OperateNotificationBroadcast().onReceive(app, action);
        // The looper is idled because the finishing and the launcher start may be posted rather
        // than done inside onReceive.
        ShadowLooper.idleMainLooper();

        // Robolectric keeps the finished activity object, so isFinishing reads true after the
        // broadcast closes it.
        assertTrue(open.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLauncherActivity.class.getName(), started.getComponent().getClassName());
    }
}
