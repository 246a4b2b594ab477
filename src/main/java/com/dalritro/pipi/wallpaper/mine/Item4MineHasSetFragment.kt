/*
 * Shows a horizontal list of set wallpapers of one type, loaded through WallpaperLoader, which
 * reports back through setWallpapers or onLoadError. The fragment registers on EventBus when its
 * views are prepared and unregisters in onDestroy. An onAdd event whose position matches type
 * refetches the list. Tapping any item opens HasSetHistoryActivity for the same type.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StringDecoder
import unnamed.WallpaperListView
import unnamed.WallpaperLoader
import unnamed.onAdd

/**
 *    已设
 */
class Item4MineHasSetFragment : BaseFragment(), WallpaperListView {
    /**
     * Selects which list is fetched and which onAdd events apply; set it with withType before
     * initListeners runs, because the fetch reads it then.
     */
    private var type = 0

    private val minePresenter by lazy { WallpaperLoader(this) }
    val adapter by lazy { HasSetListAdapter() }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(oa:onAdd) {
        // Refetching through initListeners loads the list again instead of appending to it.
        if (oa.position == type){
            initListeners()
        }
    }


    override fun prepareViews() {
        super.prepareViews()
        EventBus.getDefault().register(this)
    }


    override fun setWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        // An empty result leaves the adapter's data as it was and only sets the empty view.
        if (wallpapers.size != 0){
            adapter.setList(wallpapers)
        }else
            showEmptyView()

    }

    private fun showEmptyView() {
        var empty = LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history,null)
        adapter.setEmptyView(empty)
    }

    override fun onLoadError(freshType: Int) {
        showEmptyView()
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // The tapped position is ignored, so every item opens the history screen for this
        // fragment's type.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(),HasSetHistoryActivity::class.java)
            intent.putExtra(StringDecoder.decode(""),type)
            startActivity(intent)
        }
    }

    override fun initListeners() {
        super.initListeners()
        minePresenter.fetchWallpapers(1,3,type)
    }


    override fun setupViews() {
        super.setupViews()
        // If the fragment has no context, the list gets no layout manager or adapter.
        context?.apply {
            rcvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun getType(): Int {
        return type
    }

    /**
     * Returns this so the type can be set in the same expression that creates the fragment.
     */
    fun withType(type: Int): Item4MineHasSetFragment {
        setType(type)
        return this
    }
}
