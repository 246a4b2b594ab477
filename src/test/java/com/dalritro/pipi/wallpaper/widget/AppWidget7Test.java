package com.dalritro.pipi.wallpaper.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.blankj.utilcode.util.TimeUtils;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.LunarUtils;

/** The old self-drawing calendar widget, placed by the launcher, shows the week day and the lunar day. */
@RunWith(RobolectricTestRunner.class)
public class AppWidget7Test {

    @Test
    public void placedWidgetShowsWeekAndLunarDay() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppWidget7.class, com.dalritro.pipi.wallpaper.R.layout.app_widget7);

        View view = widgets.getViewFor(id);
        String week = ((TextView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek)).getText().toString();
        String lunar = ((TextView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar)).getText().toString();

        assertEquals(TimeUtils.getChineseWeek(new Date()), week);
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT")); // the widget reads the date in the zone its hidden setting names, which is GMT while that setting is empty
        int[] l = LunarUtils.solarDates(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(LunarUtils.convertToLunarMonth(l[1], false) + LunarUtils.convertToLunarDay(l[2]), lunar);
    }

    @Test
    public void lunarConversionKnowsNewYearAndLeapMonths() {
        // 2024-02-10 is the first day of the first lunar month
        assertArrayEquals(new int[]{2024, 1, 1, 0}, LunarUtils.solarDates(2024, 2, 10));
        // 2023-03-22 opens the leap second month
        assertArrayEquals(new int[]{2023, 2, 1, 1}, LunarUtils.solarDates(2023, 3, 22));
        assertEquals("闰二月", LunarUtils.convertToLunarMonth(2, true));
        assertEquals("廿九", LunarUtils.convertToLunarDay(29));
        assertEquals("初十", LunarUtils.convertToLunarDay(10));
    }
}
