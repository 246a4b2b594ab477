/*
 * Checks that a ChangeResult event posted on the default EventBus while a detail page is open ends
 * with a SettingSuccessfulDialog on screen. The page is launched through DetailPresenter.launch
 * with one wallpaper and type 1, and its intent is taken from the application's shadow. The event
 * is then posted and the main looper idled, so any handling posted to the main thread has run
 * before the check.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ChangeResult
import unnamed.WallPaperListPosition

/** When a wallpaper has been set from the detail page, the set-successful dialog follows. */
@RunWith(RobolectricTestRunner::class)
class AfterSetDialogTest {
    @Test
    fun successfulSetShowsTheAfterSetDialog() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DetailPresenter.launch(app, WallPaperListPosition(arrayListOf(WallPaperBean(0).apply { id = 11 }), 0), type = 1)
        Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        EventBus.getDefault().post(ChangeResult())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The dialog's content frame holds the custom view as its first child, so the check is on
        // that child's type rather than on the dialog's.
        val shown = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(shown is SettingSuccessfulDialog)
    }
}
