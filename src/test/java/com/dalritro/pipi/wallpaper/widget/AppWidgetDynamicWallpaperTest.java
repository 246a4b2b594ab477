/*
 * Places the dynamic-wallpaper widget through Robolectric's AppWidgetManager shadow and checks
 * what its provider draws, stores and links. createWidget gets a fresh id, runs the provider for
 * it and keeps the RemoteViews it sets, so getViewFor returns a rendered view that the assertions
 * can read. The stored id list is read back through SPUtils, and the click on the set button is
 * seen only as a recorded activity start.
 */
package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The dynamic-wallpaper widget placed by the launcher shows the date and its three wallpapers, is
 * remembered by id, and its set button opens the app. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetDynamicWallpaperTest {

    @Test
    public void placedWidgetShowsDateAndWallpapersAndOpensTheApp() {
        Application app = ApplicationProvider.getApplicationContext();
        // Gives the application to the utilcode helpers; SPUtils.getInstance and the other helpers
        // from that library take their context from there.
        Utils.init(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppWidgetDynamicWallpaper.class, R.layout.new_widget_default_2_2);

        View view = widgets.getViewFor(id);
        // The pattern yyyy/M/d has no leading zeros, so 7 March 2024 is written 2024/3/7, and the
        // widget's text must match that exactly.
        assertEquals(new SimpleDateFormat("yyyy/M/d").format(new Date()), ((TextView) view.findViewById(R.id.ymd)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.img3)).getDrawable());
        // The key holds a JSON array of id strings: with one widget whose id is 5 it would read
        // ["5"], so any second id stored here fails the check.
        assertEquals("[\"" + id + "\"]", SPUtils.getInstance().getString(Widget4DynamicWallpaperManager.widgetIdsKey));

        // The click fires the PendingIntent that the RemoteViews set on imgSet; the shadow
        // application records the started activity instead of launching it.
        view.findViewById(R.id.imgSet).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MyLauncherActivity.class.getName(), opened.getComponent().getClassName());
    }
}
