package com.dalritro.pipi.wallpaper.vip

import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfigHelper

/** The VIP page opens with its pay-way choice; without a purchase (the payment stand-in answers unpaid) no VIP is granted. */
@RunWith(RobolectricTestRunner::class)
class GrantVipActTest {
    @Test
    fun openVipWithoutPaymentGrantsNothing() {
        val act = Robolectric.buildActivity(GrantVipAct::class.java).setup().get()
        act.findViewById<View>(R.id.clPayWx).performClick()
        act.findViewById<View>(R.id.tvVipGrant).performClick()
        assertFalse(AppConfigHelper.isBasicVip())
        assertFalse(act.isFinishing)
    }
}
