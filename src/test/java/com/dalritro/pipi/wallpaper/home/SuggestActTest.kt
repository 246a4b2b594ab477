/*
 * Types into the feedback page's input and reads two results. The counter shows 3 after three
 * characters, and sixty characters set at once are cut to fifty.
 */
package com.dalritro.pipi.wallpaper.home

import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The feedback page counts what the user types and cuts it at 50 characters. */
@RunWith(RobolectricTestRunner::class)
class SuggestActTest {
    @Test
    fun typingIsCountedAndCutAtFifty() {
        val act = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = act.findViewById<EditText>(R.id.edtSuggestInput)
        input.setText("abc")
        assertEquals("3", act.findViewById<TextView>(R.id.tvSuggestNum).text.toString())
        // The limit applies to text set in code as well: 60 characters go in and 50 are kept.
        input.setText("x".repeat(60))
        assertEquals(50, input.text.length)
    }
}
