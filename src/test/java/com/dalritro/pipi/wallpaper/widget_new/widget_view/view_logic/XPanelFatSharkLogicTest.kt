/*
 * Gives XPanelFatSharkLogic a storage state of 3.5 GB total and 1.5 GB free, then reads the text
 * it writes into tvLastStorage of the fat shark preview layout. Both figures fall between whole
 * gigabytes, so the test shows whether they are rounded up or cut down.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.LayoutInflater
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.StorageState
import unnamed.WidgetConfigEntity

/** The fat shark panel shows free and total storage as whole gigabytes, rounded up. */
@RunWith(RobolectricTestRunner::class)
class XPanelFatSharkLogicTest {
    @Test
    fun storageThatIsNoWholeNumberOfGigabytesRoundsUp() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val root = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_fat_shark_42_1_preview, null)
        // One gigabyte is taken as 1024^3 bytes; adding gb / 2 puts each figure halfway between
        // two whole gigabytes.
        val gb = 1024L * 1024 * 1024
        val state = StorageState(internalSpace = StorageState.SpaceInfo(totalBytes = 3 * gb + gb / 2, availableBytes = gb + gb / 2))

        XPanelFatSharkLogic().updateBatteryAndStorage(root, WidgetConfigEntity(code = WidgetType.XPanel_Fat_Shark_42.code), state)

        // Rounding up turns 1.5 into 2 free and 3.5 into 4 total, written as free/total; cutting
        // the fractions off would give 1/3.
        assertEquals("2/4", root.findViewById<TextView>(R.id.tvLastStorage).text.toString())
    }
}
