/*
 * Horizontal pager of gravity (4D) wallpapers that previews one page at a time. start passes a
 * GravityBeanList in the intent. initData loads that list into GravityPreviewAdapter, scrolls to
 * the tapped item and selects it, and after that the fully visible page is selected each time
 * scrolling settles. Selecting a page clears the preview surface before the adapter prepares the
 * new page. A static instance points at the open preview, and onActivityResult shows the success
 * screen when the save request returns with saving allowed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.GravitySaveHelper
import unnamed.PageTagUtils

/**
 * Preview of the gravity (4D) wallpapers of a list, one page each: the page in view is downloaded and drawn with
 * the 4D renderer; its set button goes through GravityPreviewAdapter.
 */
class GravityPreviewActivity : BaseActivity() {

    companion object {
        private const val listExtraKey = "list"
        private var instance: GravityPreviewActivity? = null

        /**
         * Throws when no preview is open, since instance is only set between initView and
         * onDestroy.
         */
        fun getInstance(): GravityPreviewActivity = instance!!

        fun start(context: Context, list: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java)
            intent.putExtra(listExtraKey, list)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    private val adapter = GravityPreviewAdapter()
    private var currentPosition = -1

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    /** Extra analytics info: the page the preview was opened from. */
    fun getInfo(): String = pageTag.info

    override fun initView() {
        super.initView()
        instance = this
        adapter.setActivity(this)
        adapter.setPreviewLayout(findViewById<FrameLayout>(R.id.flGravityPreview))
        val recyclerView = findViewById<RecyclerView>(R.id.rcvGravityPreview)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Snaps each fling to a single page, so one item fills the view when scrolling stops.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Gives -1 while no item is fully visible; selectPage ignores that.
                    selectPage(layoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        val list = intent.getSerializableExtra(listExtraKey) as? GravityBeanList
        // Without a list in the intent, the screen closes at once.
        val data = list?.listData ?: run { finish(); return }
        adapter.setList(data)
        // Clamps a stray position. For example, 7 in a 5-item list becomes 4, and an empty list
        // gives 0, which selectPage then ignores.
        val position = list.position.coerceIn(0, (data.size - 1).coerceAtLeast(0))
        val recyclerView = findViewById<RecyclerView>(R.id.rcvGravityPreview)
        recyclerView.scrollToPosition(position)
        // Posted so that selection runs after the scroll to this position has been laid out.
        recyclerView.post { selectPage(position) }
    }

    private fun selectPage(position: Int) {
        // Repeats of the current page are ignored, so settling on the same page does not rebuild
        // its preview.
        if (position < 0 || position == currentPosition || position >= adapter.data.size) return
        currentPosition = position
        adapter.clearPreviewSurface()
        adapter.selectItem(position)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GravitySaveHelper.REQUEST_CODE && GravitySaveHelper.isSaveAllowed(this) && currentPosition >= 0) {
            GravitySaveHelper.onSaved()
            WallPaperModuleHelper.showSetSuccessful(this, SetSuccessScene.WALLPAPER_3D, adapter.getItem(currentPosition), pageTag)
        }
    }

    override fun onDestroy() {
        adapter.clearPreviewSurface()
        // Cleared only while it still points here, so a newer preview's instance is kept.
        if (instance === this) instance = null
        super.onDestroy()
    }
}
