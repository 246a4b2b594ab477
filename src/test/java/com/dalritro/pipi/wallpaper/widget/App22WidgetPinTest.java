/*
 * Uses Robolectric's AppWidgetManager shadow to place an App22Widget. It then reads what the
 * provider left behind: the widget list stored as JSON in SPUtils under
 * WidgetPinner.KEY_WIDGET_LIST, and the service start the application recorded. A deleted
 * broadcast is then passed straight to a new App22Widget, and the test checks the stored list and
 * the recorded service stop.
 */
package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.WidgetPinner;

/** An old-system 2x2 widget placed by the launcher is drawn with its set button, remembered and
 * refreshed by WidgetService; removing it forgets it and stops the service. */
@RunWith(RobolectricTestRunner.class)
public class App22WidgetPinTest {

    /**
     * Parses the stored JSON into WidgetBean objects with Gson. The result is whatever list the
     * provider last wrote under the key.
     */
    private List<WidgetBean> remembered() {
        String json = SPUtils.getInstance().getString(WidgetPinner.KEY_WIDGET_LIST);
        return GsonUtils.fromJson(json, GsonUtils.getListType(WidgetBean.class));
    }

    @Test
    public void placedWidgetIsRememberedAndRemovedWidgetForgotten() {
        Application app = ApplicationProvider.getApplicationContext();
        // SPUtils and GsonUtils work through the application that Utils.init registers.
        Utils.init(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Clearing earlier starts makes the next started service the one caused by this widget.
        shadowOf(app).clearStartedServices();
        // createWidget runs the provider's update for the new id with the given layout.
        int id = widgets.createWidget(App22Widget.class, com.lemon.nmbz.R.layout.layout_rv_mood_widget);

        assertTrue(widgets.getViewFor(id).findViewById(com.lemon.nmbz.R.id.imgSet).hasOnClickListeners());
        List<WidgetBean> saved = remembered();
        assertEquals(1, saved.size());
        assertEquals(id, saved.get(0).getAppWidgetId());
        // A 2x2 widget is stored with 2 columns.
        assertEquals(2, saved.get(0).getColNum());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), started.getComponent().getClassName());

        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // onReceive is called directly with the deleted widget's id, the way the system delivers a
        // removal.
        new App22Widget().onReceive(app, deleted);

        assertTrue(remembered().isEmpty());
        // The stop must name WidgetService, the same service that was started above.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(WidgetService.class.getName(), stopped.getComponent().getClassName());
    }
}
