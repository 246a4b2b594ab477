package com.dalritro.pipi.wallpaper.avatar

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 26: the avatar page hosts the avatar list fragment. */
@RunWith(RobolectricTestRunner::class)
class AvatarActTest {
    @Test
    fun avatarPageHostsTheList() {
        val act = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        assertTrue(act.supportFragmentManager.fragments.any { it is AvatarFragment })
    }
}
