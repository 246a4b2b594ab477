/*
 * Opens the share dialog through WallPaperModuleHelper on a plain activity and finds the dialog
 * Robolectric showed last. Its content view must be a ShareDialog, and the WeChat chat icon is
 * then clicked.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Sharing a wallpaper offers WeChat chat and moments; a choice hands the link to the WeChat SDK. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @Test
    fun shareOffersWeChatTargets() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallPaperModuleHelper.showShareDialog(activity, WallPaperBean(0).apply { id = 8 }, 0)
        val dialog = ShadowDialog.getLatestDialog()
        // The first child of the content frame is the view the dialog set as its content.
        val shown = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(shown is ShareDialog)
        // No assertion follows, so the click passes as long as handling it throws nothing.
        dialog.findViewById<ImageView>(R.id.imgShareWxChat).performClick()
    }
}
