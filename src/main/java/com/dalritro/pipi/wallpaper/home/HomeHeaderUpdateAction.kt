/*
 * Deferred action that pushes daily recommendation info to the presenter's view, which must be a
 * HomeHeaderView.
 */
package com.dalritro.pipi.wallpaper.home

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo

import unnamed.HomeHeaderView

class HomeHeaderUpdateAction(
    private val presenter: HomePresenter,
    private val response: HomeDayRecommendInfo?
) : () -> Unit {

    /**
     * Throws if response is null or the view is another type.
     */
    override fun invoke() {
        (presenter.baseView as HomeHeaderView).setRecommendInfo(response!!)
    }
}
