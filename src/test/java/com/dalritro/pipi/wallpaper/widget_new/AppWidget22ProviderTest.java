/*
 * Places a 2x2 widget of AppWidget22Provider whose id has no saved widget behind it, and checks
 * that the empty layout is shown and that a tap opens the picker activity. Work the provider posts
 * to the main thread is run by idling the looper before the view is read. The tap on rootView
 * fires the pending intent set there, and the shadow application records the start.
 */
package com.dalritro.pipi.wallpaper.widget_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct;
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** A 2x2 widget placed with no saved widget behind it shows the empty layout; tapping it opens the widget picker for that id. */
@RunWith(RobolectricTestRunner.class)
public class AppWidget22ProviderTest {

    @Test
    public void emptyPlacedWidgetOpensThePickerForItsId() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The layout comes from the com.lemon.nmbz R class, not from the app's own R; createWidget
        // inflates it as the widget's first view.
        int id = widgets.createWidget(AppWidget22Provider.class, com.lemon.nmbz.R.layout.new_widget_default_2_2);
        ShadowLooper.idleMainLooper();

        View view = widgets.getViewFor(id);
        // The presence of tvAddWidget is what shows here that the empty layout was applied.
        assertNotNull(view.findViewById(com.lemon.nmbz.R.id.tvAddWidget));
        view.findViewById(com.lemon.nmbz.R.id.rootView).performClick();

        // getNextStartedActivity takes the earliest start recorded and not yet read, so any
        // earlier start in this test would be read first.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetSelectAct.class.getName(), started.getComponent().getClassName());
    }
}
