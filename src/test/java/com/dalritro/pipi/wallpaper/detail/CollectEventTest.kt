package com.dalritro.pipi.wallpaper.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.detail.view.Detail4GuestAdapter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.InteractionState
import unnamed.WallPaperHolder2

/**
 * The detail page follows the collect events (InteractionState) of the wallpapers it shows. The detail page itself
 * stops at a hidden colour (see build/left-out.txt, LikeCollectTest), so the test hands the event to its view
 * (DetailView) holding one page of the guest detail adapter.
 */
@RunWith(RobolectricTestRunner::class)
class CollectEventTest {
    @Test
    fun collectEventMarksTheWallpaperCollected() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = DetailView()
        view.adapter = Detail4GuestAdapter(activity, view.dataManager)
        val bean = WallPaperBean(1).apply { id = 1201; collectNum = 3 }
        view.dataManager.holders[0] = WallPaperHolder2(BaseViewHolder(View(activity)), bean)
        EventBus.getDefault().register(view)
        try {
            EventBus.getDefault().post(InteractionState(1201, isClickCol = true))
        } finally {
            EventBus.getDefault().unregister(view)
        }
        assertTrue(bean.collectStatus)
        assertEquals(4, bean.collectNum)
    }
}
