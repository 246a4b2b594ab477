package com.dalritro.pipi.wallpaper.nature

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The nature skin's avatar tab hosts the avatar page. Goes no further: the categories are read under a
 * hidden key (HomePresenter.kt:115), so the list stays empty. */
@RunWith(RobolectricTestRunner::class)
class NatureAvatarFragmentTest {
    @Test
    fun natureAvatarTabHostsAvatarPage() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val tab = NatureAvatarFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab.childFragmentManager.fragments.any { it is AvatarFragment })
    }
}
