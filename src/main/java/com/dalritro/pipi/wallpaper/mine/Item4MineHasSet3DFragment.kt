/*
 * Shows the user's set gravity wallpapers in a horizontal list filled by WallpaperLoader.
 * initListeners requests page 1 with size 3, both at startup and whenever a TargetHolder event
 * arrives over EventBus. Results come back through onLoadSuccess or onLoadError, and an empty
 * result or an error installs an empty view. Tapping any item opens HasSetHistoryActivity.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.TargetHolder
import unnamed.TextCodec
import unnamed.WallpaperListView2
import unnamed.WallpaperLoader

/**
 * //3D陀螺仪
 */
class Item4MineHasSet3DFragment : BaseFragment(), WallpaperListView2 {
    /**
     * Created on first use; results arrive through the WallpaperListView2 callbacks onLoadSuccess
     * and onLoadError.
     */
    private val minePresenter by lazy {
        WallpaperLoader(this)
    }
    val adapter: HasSet3DListAdapter by lazy { HasSet3DListAdapter() }

    var tabType = 0

    fun withTabType(type: Int): Item4MineHasSet3DFragment {
        tabType = type
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    override fun prepareViews() {
        super.prepareViews()
        // Registration stays in place until onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun setupViews() {
        super.setupViews()
        // The list is wired only if the fragment has a context at this point.
        context?.let {
            rcvList.layoutManager =
                LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Always asks for page 1 with size 3, whether called at startup or from onMessageEvent.
        minePresenter.fetchGravities(1, 3)
    }

    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Every tap opens the same screen with the integer extra 3; the tapped position and item
        // are not used.
        val intent = Intent(requireContext(), HasSetHistoryActivity::class.java)
        intent.putExtra(TextCodec.decode(""), 3)
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //onMessageEvent 为接收消息的函数
    fun onMessageEvent(va: TargetHolder) {
        // Any TargetHolder event triggers a full reload, whatever it contains.
        initListeners()
    }

    override fun onLoadError(columnType: Int) {
        //无数据显示空页面
        showEmptyView()
    }

    override fun onLoadSuccess(walls: ArrayList<GravityBean>) {
        // On an empty result the empty view is set and setNewData is skipped, so items already in
        // the adapter are not cleared here.
        if (walls.size == 0) {
            showEmptyView()
            return
        }
        adapter.setNewData(walls)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)
    }
}
