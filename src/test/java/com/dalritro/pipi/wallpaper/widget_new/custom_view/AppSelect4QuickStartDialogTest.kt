/*
 * Checks the race between the quick-start picker's background load of apps and a search typed
 * while that load runs. Two labelled packages are installed through the package-manager shadow.
 * The dialog's curAppList is replaced by a list whose iterator blocks on a latch, and the search
 * text is set before the latch opens. The main looper is then idled in a poll until the adapter
 * has data, and only the app matching Zebra may be left.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The quick-start app picker loads the installed apps on its own thread; a search typed meanwhile still narrows the list. */
@RunWith(RobolectricTestRunner::class)
class AppSelect4QuickStartDialogTest {
    @Test
    fun searchTypedWhileAppsLoadNarrowsTheLoadedList() {
        val controller = Robolectric.buildActivity(Activity::class.java)
        // The theme is set before setup, so the activity is created with AppTheme, and the dialog
        // inflates its views from this themed context.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // nonLocalizedLabel gives each package the label that the picker shows and the search
        // matches, with no string resource behind it.
        for ((pkg, label) in listOf("com.example.zebra" to "Zebra Notes", "com.example.yak" to "Yak Maps")) {
            shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
        val typed = CountDownLatch(1)
        val dialog = AppSelect4QuickStartDialog(activity)
        // the loader reads the widget's own apps after the installed ones: it waits there until the search is typed
        dialog.curAppList = object : ArrayList<QuickStartAppBean>() {
            // Every iteration over this list first waits on the latch for up to 5 s; await returns
            // after that timeout even if the latch is never counted down, so the loader does not
            // hang.
            override fun iterator(): MutableIterator<QuickStartAppBean> = super.iterator().also { typed.await(5, TimeUnit.SECONDS) }
        }
        dialog.show()
        // Set on the main thread while the loader is still parked in the iterator, so the search
        // text exists before the load is done.
        dialog.findViewById<EditText>(R.id.chooseAppEditText).setText("Zebra")
        typed.countDown()
        val shown = dialog.findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter as CustomizeQuickAppChooseAdapter
        // At most 50 rounds of 100 ms, about 5 s: the sleep gives the loader thread time to
        // finish, and idling the looper runs what it posted back to the main thread.
        for (i in 0 until 50) {
            if (shown.data.isNotEmpty()) break
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        // Yak Maps does not contain Zebra, so it must be dropped; a list left unfiltered would
        // hold both apps.
        assertEquals(listOf("Zebra Notes"), shown.data.map { it.appName })
    }
}
