/*
 * Builds QRCodeWpDetailActivity from an intent that carries a QRCodeWpBean as an extra, then
 * checks that the title view shows the bean's name.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The QR-code wallpaper detail shows the wallpaper it was opened with. */
@RunWith(RobolectricTestRunner::class)
class QRCodeWpDetailActivityTest {
    @Test
    fun detailShowsTheOpenedWallpaper() {
        // Only wallpaperName is checked; the id and preview path just fill out the bean.
        val bean = QRCodeWpBean(id = 7, wallpaperName = "Lake", previewImage = "img/1001.png")
        val intent = Intent(ApplicationProvider.getApplicationContext(), QRCodeWpDetailActivity::class.java)
            .putExtra("", bean)
        // setup() runs create, start and resume, so the activity has read its extra and filled its
        // views before the lookup.
        val act = Robolectric.buildActivity(QRCodeWpDetailActivity::class.java, intent).setup().get()
        // The title must match the bean's name exactly.
        assertEquals("Lake", act.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
