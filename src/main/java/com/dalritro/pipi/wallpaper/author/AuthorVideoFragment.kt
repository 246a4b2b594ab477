/*
 * Lists an author's wallpapers in the video tab. It reuses AuthorPictureFragment and changes only
 * how data is loaded and how a tapped item opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallPaperListPosition

class AuthorVideoFragment : AuthorPictureFragment {
    /**
     * The framework uses this no-argument constructor when it recreates the fragment.
     */
    constructor() : super()

    constructor(authorName: String) : super(authorName)

    /**
     * Passes the whole list with the tapped index to DetailPresenter, tagged PageTag.AUTHOR_VIEW.
     */
    override fun openDetail(walls: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.launch(
            this.requireContext(),
            WallPaperListPosition(walls, position),
            0,
            PageTag.AUTHOR_VIEW,
            null,
            0,
            null,
            null
        )
    }

    override fun loadInitialData() {
        homePresenter.loadWallPaperByKey(page, authorName, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
