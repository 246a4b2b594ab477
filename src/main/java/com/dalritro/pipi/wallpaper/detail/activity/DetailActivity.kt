/*
 * Hosts the wallpaper detail screen. It holds a presenter that is filled when it is constructed
 * with the data the last DetailPresenter.launch stored, and a view that is bound to that presenter
 * in initView. The activity's start, resume, stop and destroy calls are forwarded to the view, and
 * the view is torn down before the activity's own onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/**
 * 壁纸详情：上下滑动的壁纸列表(DetailView)，数据来自 DetailPresenter
 */
class DetailActivity : BaseActivity() {

    /**
     * Built together with the activity, so it takes whatever launch data is stored at that moment.
     */
    private val presenter = DetailPresenter()
    private val detailView = DetailView()

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initView() {
        detailView.setPresenter(presenter)
        detailView.onAttach(this)
    }

    override fun isLightStatusBar(): Boolean = false

    /** 打开详情时指定的 tab 序号：含 0 时详情列表展示广告 */
    fun getDisabledIds(): List<Int>? = presenter.tabIndexes?.toList()

    override fun onStart() {
        super.onStart()
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        detailView.onStop()
    }

    override fun onDestroy() {
        detailView.onDestroy()
        super.onDestroy()
    }

    companion object {
        /** 有打开着的详情页 */
        fun isSetSuccessEnabled(): Boolean = BaseActivity.activities.any { it is DetailActivity }
    }
}
