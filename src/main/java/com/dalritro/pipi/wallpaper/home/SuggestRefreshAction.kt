/*
 * Deferred action telling the presenter's view, cast to RefreshView, that a post succeeded.
 */
package com.dalritro.pipi.wallpaper.home

import unnamed.RefreshView

class SuggestRefreshAction(private val presenter: HomePresenter) : () -> Unit {

    override fun invoke() {
        (presenter.baseView as RefreshView).onPostSuccess()
    }
}
