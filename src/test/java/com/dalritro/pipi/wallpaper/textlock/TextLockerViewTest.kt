/*
 * Drives TextLockerView with synthetic touches on an 800 px square. draw() turns indices of the
 * 3×3 grid into down, move and up events, and a listener records each LockViewState the view
 * reports. A pattern is drawn twice in DRAW_LINE mode to set it. Then the mode switches to UNLOCK,
 * and a wrong pattern and the right pattern are tried. The recorded states must come in exactly
 * that order.
 */
package com.dalritro.pipi.wallpaper.textlock

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A pattern drawn twice on the text lock is saved; the same pattern unlocks, another one does not. */
@RunWith(RobolectricTestRunner::class)
class TextLockerViewTest {

    private fun draw(view: TextLockerView, vararg cells: Int) {
        val step = view.width / 8f
        // Cells are numbered row by row from 0 to 8. With step 100, cell 5 (column 2, row 1) lands
        // at (100 + 600, 100 + 300) = (700, 400).
        fun at(cell: Int) = Pair(step + (cell % 3) * 3 * step, step + (cell / 3) * 3 * step)
        val t = SystemClock.uptimeMillis()
        val (x0, y0) = at(cells[0])
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        // The first cell gets a move as well as the down, so every listed cell is passed by a
        // move.
        cells.forEach { val (x, y) = at(it); view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0)) }
        val (x1, y1) = at(cells.last())
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0))
    }

    @Test
    fun patternSetTwiceThenUnlocks() {
        Utils.init(ApplicationProvider.getApplicationContext())
        val view = TextLockerView(ApplicationProvider.getApplicationContext())
        // This fixes the width at 800 for draw(). With width 0, step would be 0 and every point
        // would fall on the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 800, 800)
        val states = ArrayList<LockViewState>()
        view.setLockViewStateChangeListener { states.add(it) }

        view.setMode(LockViewMode.DRAW_LINE)
        draw(view, 0, 1, 2, 5)
        draw(view, 0, 1, 2, 5)
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states)

        // Clearing drops the two setup states so that only the unlock results are compared.
        states.clear()
        view.setMode(LockViewMode.UNLOCK)
        // Cells 0, 3, 6 form the left column, which differs from the saved pattern.
        draw(view, 0, 3, 6)
        draw(view, 0, 1, 2, 5)
        assertEquals(listOf(LockViewState.ERROR_UNLOCK, LockViewState.FINISH_UNLOCK), states)
    }
}
