/*
 * Checks that ScalableConstraintLayout sizes a child from the child's base size each time
 * scaleFactor changes and the layout is measured again.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.qrcode.detail.view.ScalableConstraintLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The QR-code overlay, scaled a second time, sizes its buttons by the new factor, not by both factors. */
@RunWith(RobolectricTestRunner::class)
class ScalableConstraintLayoutTest {
    @Test
    fun secondScaleUsesTheNewFactor() {
        val layout = ScalableConstraintLayout(ApplicationProvider.getApplicationContext())
        val button = TextView(layout.context)
        // The base width is 100 px. At factor 2 the first measure gives 200, and after factor 3
        // the expected 300 is 100 × 3, not 100 × 2 × 3 = 600.
        layout.addView(button, ConstraintLayout.LayoutParams(100, 40))
        layout.layout(0, 0, 160, 160)
        // An UNSPECIFIED spec of size 0 puts no parent limit on the measure.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        layout.scaleFactor = 2f
        layout.measure(spec, spec)
        layout.scaleFactor = 3f
        layout.measure(spec, spec)
        assertEquals(300, button.layoutParams.width)
    }
}
