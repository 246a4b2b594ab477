/*
 * Reuses the picture history grid with all its paging, refresh and error handling, but loads pages
 * from the home presenter's wallpaper feed and opens detail with type 0.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperListPosition

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {
    override fun openDetail(list: ArrayList<WallPaperBean>, i: Int) {
        DetailPresenter.DetailLauncher.launch(requireContext(),
            WallPaperListPosition(list, i),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 0)
    }

    override fun initListeners() {
        homePresenter.loadWallPaperFeed(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
