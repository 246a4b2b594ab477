/*
 * Builds MainActivity under Robolectric twice. The first build is made visible so its TabLayout
 * can be compared with NatureTabProvider's tab list, and a tab selection can be followed into the
 * ViewPager2 and the companion's current index. The second build presses back and expects a new
 * dialog while the activity keeps running.
 */
package com.dalritro.pipi.wallpaper.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;
import com.dalritro.pipi.wallpaper.R;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import unnamed.NatureTabProvider;

/** The main screen shows the tabs NatureTabProvider gives, and a tab click switches the page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    @Test
    public void showsTheProvidersTabsAndSwitchesOnClick() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        int expected = NatureTabProvider.INSTANCE.getTabs().size();
        // At least two tabs are needed: with one tab, expected - 1 is 0, the pager already sits
        // there, and the switch would prove nothing.
        assertTrue("tabs: " + expected, expected > 1);
        assertEquals(expected, tabs.getTabCount());

        // Selecting the last tab, e.g. index 3 of four, must move the pager and
        // MainActivity.Companion's currentTabIndex to 3; the looper is idled afterwards so any
        // posted page change runs before the asserts.
        tabs.getTabAt(expected - 1).select();
        ShadowLooper.idleMainLooper();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        assertEquals(expected - 1, pager.getCurrentItem());
        assertEquals(expected - 1, MainActivity.Companion.getCurrentTabIndex());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The latest dialog is recorded before back so that one shown during setup is not taken
        // for the exit dialog; the later check demands a different, showing dialog.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();

        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull("the exit dialog shows", exit);
        assertTrue(exit != before && exit.isShowing());
        assertTrue("the main screen stays", !activity.isFinishing());
    }
}
