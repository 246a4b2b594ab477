package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.blankj.utilcode.util.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old self-drawing widget 9 keeps its id in the stored set of placed widgets only while one is on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppWidget9Test {

    @Test
    public void removingTheLastWidgetDropsItsId() {
        Application app = ApplicationProvider.getApplicationContext();
        SPUtils.getInstance().clear();
        AppWidget9 widget = new AppWidget9();
        widget.onEnabled(app);
        widget.onDisabled(app);
        assertEquals("[{\"ids\":[]}]", SPUtils.getInstance().getAll().values().toString());
    }
}
