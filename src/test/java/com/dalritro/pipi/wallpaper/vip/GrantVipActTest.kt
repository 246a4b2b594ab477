package com.dalritro.pipi.wallpaper.vip

import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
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

    /** Banner items handed to the banner adapter (the page adds the server's list) reach the banner's own list. */
    @Test
    fun bannerItemsGivenToTheAdapterReachTheBanner() {
        val banner = Robolectric.buildActivity(GrantVipAct::class.java).get().vipBannerAdapter
        banner.addData(arrayListOf(OpenVipBannerItemBean()))
        assertEquals(1, banner.realCount)
        banner.setData(arrayListOf(OpenVipBannerItemBean(), OpenVipBannerItemBean()))
        assertEquals(2, banner.realCount)
    }
}
