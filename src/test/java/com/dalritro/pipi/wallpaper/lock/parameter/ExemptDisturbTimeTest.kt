package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.DialogFactory
import unnamed.TextLockExemptDisturbTimeDialog
import unnamed.TextLockExemptDisturbTimeDialog.ExemptDisturbTime

/**
 * The text lock's no-disturb time dialog, shown as the parameter page's exempt-disturb row shows it
 * (TextLockParameterView.onExemptDisturbClick), lists its five labelled times and hands the one tapped back.
 * The page itself stops before: building TextLockParameterView runs refreshPermissionHints, whose
 * Color.parseColor("") (hidden colour, TextLockParameterView.kt:148 without the accessibility service) throws.
 */
@RunWith(RobolectricTestRunner::class)
class ExemptDisturbTimeTest {
    @Test
    fun dialogListsFiveTimesAndHandsBackTheTappedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var chosen: ExemptDisturbTime? = null
        val dialog = TextLockExemptDisturbTimeDialog(activity) { chosen = it }
        DialogFactory.DialogBuilder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(dialog).show()
        ShadowLooper.idleMainLooper()

        val rows = dialog.findViewById<RecyclerView>(R.id.rcvExemptTime)
        val labels = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvExemptTime).text.toString() }
        assertEquals(listOf("关闭", "1分钟", "5分钟", "10分钟", "30分钟"), labels)
        assertEquals("取消", dialog.findViewById<TextView>(R.id.tvCancel).text.toString())

        rows.getChildAt(2).performClick()
        assertEquals(300_000L, chosen!!.time)
    }
}
