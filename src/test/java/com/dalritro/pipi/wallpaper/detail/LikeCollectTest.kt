/*
 * Drives the detail page the way the app opens it: DetailPresenter.launch records a start intent
 * on the application, and Robolectric builds DetailActivity from that intent. The test then calls
 * the page's adapter directly to collect the bean. After the main looper runs its queued work, the
 * bean must stay uncollected and the latest dialog must show a LoginDialog as its content.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.WallPaperListPosition

/** Collecting a wallpaper while signed out asks for the login first and collects nothing. */
@RunWith(RobolectricTestRunner::class)
class LikeCollectTest {
    @Test
    fun collectAsksForLoginWhenSignedOut() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val bean = WallPaperBean(0).apply { id = 5 }
        // Under Robolectric the launch only records the intent, so the next step reads it back
        // with nextStartedActivity.
        DetailPresenter.launch(app, WallPaperListPosition(arrayListOf(bean), 0))
        val act = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val adapter = act.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter as BaseDetailAdapter
        adapter.toggleCollect(bean)
        // Runs the work the toggle posted, so any dialog or status change it queued has happened
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(bean.collectStatus)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's content frame holds the view it was given; its first child is what the
        // dialog displays.
        val shown = dialog.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(shown is LoginDialog)
    }
}
