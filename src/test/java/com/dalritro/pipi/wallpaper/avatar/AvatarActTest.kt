package com.dalritro.pipi.wallpaper.avatar

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.server.AppServerStandIn
import unnamed.BaseNetApi

/**
 * The avatar page (started as the wallpaper list starts it) hosts the avatar fragment, which asks the server
 * for the avatar categories; its round/square switch turns on. The job stops at the answer:
 * HomePresenter.loadCategories (HomePresenter.kt:115) reads the list under a hidden key (""), so no category tab and
 * no AvatarListFragment come of it, and no avatar can be picked, unlocked (AvatarManager.onAvatarSelected, reward ad
 * AD_44037) or downloaded. The list page would stop too: HomePresenter.parseBeanList (HomePresenter.kt:800).
 */
@RunWith(RobolectricTestRunner::class)
class AvatarActTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(BaseNetApi.SERVER_PROPERTY)
    }

    @Test
    fun avatarPageHostsTheListAndItsShapeSwitch() {
        System.setProperty(BaseNetApi.SERVER_PROPERTY, server.baseUrl())
        val intent = Intent(ApplicationProvider.getApplicationContext(), AvatarAct::class.java)
        val act = Robolectric.buildActivity(AvatarAct::class.java, intent).setup().get()
        assertTrue(act.supportFragmentManager.fragments.any { it is AvatarFragment })

        act.findViewById<View>(R.id.llSwitch)!!.performClick()
        assertTrue(act.findViewById<TextView>(R.id.tvSwitch)!!.isSelected)
    }
}
