package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The old self-drawing storage widget, placed by the launcher, shows the free storage (read through the
 * helper that the app sets up at start). A class of its own: placing it saves the widget ids under the hidden
 * preference key that the next start-up reads as a Boolean.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidget1Test {

    @Test
    public void placedWidgetShowsFreeStorage() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppWidget1.class, com.dalritro.pipi.wallpaper.R.layout.app_widget1);
        TextView storage = widgets.getViewFor(id).findViewById(com.dalritro.pipi.wallpaper.R.id.tvStorageNum);
        assertFalse(storage.getText().toString().isEmpty());
    }
}
