/*
 * Binds one view holder of NatureDetail4StaticAdapter to a wallpaper whose picture URL points at
 * the local AppServerStandIn, then at once to a second wallpaper with no picture, as a recycled
 * page would be. It waits for the first picture's load to play out and checks the image view is
 * still empty, so a late result for the old item must not reach the reused view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppServerStandIn
import unnamed.DetailVideoController

/** A detail page reused for another wallpaper before its first picture came keeps that picture off. */
@RunWith(RobolectricTestRunner::class)
class NatureDetail4StaticAdapterTest {
    @Test
    fun reusedPageDropsTheEarlierPicture() {
        val server = AppServerStandIn.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val act = controller.setup().get()
        val adapter = NatureDetail4StaticAdapter(act, "", DetailVideoController())
        adapter.setList(listOf(WallPaperBean(0).apply { id = 1001; wallpaperImg = server.baseUrl() + "/img/1001.png" },
            WallPaperBean(0).apply { id = 1002 }))
        val list = RecyclerView(act).apply { layoutManager = LinearLayoutManager(act); this.adapter = adapter }
        // The holder is created and bound by hand, not through RecyclerView layout, so the same
        // holder can be bound to position 0 and then to position 1 with nothing in between.
        val holder = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        val image = holder.itemView.findViewById<ImageView>(R.id.ivDetail)

        // Up to 60 rounds of 50 ms, about three seconds, give the load time to answer on its own
        // thread and post back. The loop stops early if a drawable appears, which fails the test.
        for (i in 0 until 60) {
            if (image.drawable != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The server is stopped only after the wait, so the first picture's request can still be
        // answered while the test watches.
        server.stop()
        assertNull(image.drawable)
    }
}
