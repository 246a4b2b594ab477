package com.dalritro.pipi.wallpaper.lock

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The text lock's overlay, as the bound TextLockService builds it for show(): its security question opens the
 * question list, and the question view's close puts it away. Left out: building the overlay stops at its pattern view,
 * whose cells read a hidden colour (Color.parseColor(""), DefaultLockerNormalCellView.kt:21, from
 * TextLockService.kt:222); show() would stop next at the window manager, asked for under a hidden name
 * (getSystemService(""), TextLockService.kt:97).
 */
@RunWith(RobolectricTestRunner::class)
class TextLockServiceTest {
    @Test
    fun overlayOpensItsQuestionListAndCloses() {
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        val binder = service.onBind(Intent(service, TextLockService::class.java)) as TextLockService.TextLockBinder
        val protect = binder.getTextLockViewLayout(service).findViewById<View>(R.id.pwdProtectView)
        protect.findViewById<View>(R.id.issues).performClick()
        assertEquals(View.VISIBLE, protect.findViewById<View>(R.id.issuesPopLayout).visibility)

        protect.findViewById<View>(R.id.close).performClick()
        assertEquals(View.GONE, protect.visibility)
    }
}
