/*
 * Shows a two-column grid of BaseBean recommendations fetched from WallpaperRepository and passes
 * item taps to listener along with fromPage. The host must set selectedBean, scene, fromPage and
 * listener before the lifecycle hooks run. If selectedBean is null, no request is made and the
 * list stays empty. When a non-null result arrives, the loading view is hidden and the list is
 * filled.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.RecommendClickListener
import unnamed.StringDecoder
import unnamed.WallpaperRepository

class SetSuccessRecommendItemFragment : BaseFragment() {

    private val presenter = WallpaperRepository()
    var selectedBean : BaseBean ?= null
    var listener : RecommendClickListener?= null


    /**
     * 来源页
     */
    var fromPage : String = ""

    /**
     * 场景：动态壁纸、数字锁屏、装饰壁纸、桌面主题
     */
    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    override fun getLayoutId(): Int = R.layout.fragment_set_success_recommend_item

    /**
     * Lazy, so fromPage is read once, on first access in setupViews. Later changes to fromPage do
     * not reach the adapter, but the click handler reads the current value.
     */
    private val adapter by lazy {
        SetSuccessRecommendListAdapter(fromPage)
    }

    override fun setupViews() {
        super.setupViews()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // position indexes adapter.data directly. Taps are ignored while listener is null.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            listener?.onRecommendClick(bean, fromPage)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Copied to a local so the smart cast holds on the mutable property.
        val currentSelectedBean = selectedBean
        if (currentSelectedBean != null) {
            // Each scene maps to its own decoded business type for the request.
            val bizType = when(scene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
                SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
                else -> ""
            }
            // A null result is ignored, so the loading view stays visible.
            presenter.getWallpapers(currentSelectedBean.execId, fromPage, bizType) { beans ->
                beans?.let {
                    showRecommendList(it)
                }
            }
        }
    }

    private fun showRecommendList(dataBeans: List<BaseBean>) {
        loading.visibility = View.GONE
        adapter.setList(dataBeans)
    }

}
