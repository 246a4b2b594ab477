/*
 * Shows a three-column, paged grid of wallpapers from one source, chosen by the intent's post type
 * code: collections 1, downloads 2, history 3, with collections as the default. WallpaperLoader
 * fetches one page at a time and reports back through setWallpapers or onLoadError, and the
 * adapter's load-more hook asks it for the next page. Tapping an item opens
 * MultiWallpaperDetailAct with the item as JSON and the same post type.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.WallpaperListView
import unnamed.WallpaperLoader

/**
 * 多类壁纸：从收藏、下载或历史中挑选视频加入轮播
 */
class MulticlassWallpaperListAct : BaseActivity(), WallpaperListView {

    enum class PostType(val code: Int) { COL(1), DOWNLOAD(2), HISTORY(3) }

    private val wallpapers = arrayListOf<WallPaperBean>()
    private lateinit var adapter: WallPaperListAdapter
    private val loader = WallpaperLoader(this)
    private var postType = PostType.COL.code
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun initView() {
        // listKeyName and postTypeKey return the same key, so the code read here is the one passed
        // on to the detail page.
        postType = intent.getIntExtra(listKeyName(), PostType.COL.code)
        adapter = WallPaperListAdapter(this, wallpapers)
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(this@MulticlassWallpaperListAct, 3)
            adapter = this@MulticlassWallpaperListAct.adapter
        }
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, MultiWallpaperDetailAct::class.java).apply {
                putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(adapter.data[position]))
                putExtra(postTypeKey(), postType)
            })
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loader.fetchWallpapers(page, PAGE_SIZE, postType) }
    }

    override fun initData() {
        loader.fetchWallpapers(page, PAGE_SIZE, postType)
    }

    override fun setWallpapers(list: ArrayList<WallPaperBean>) {
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        // A short page ends paging. With PAGE_SIZE 21, a page of 21 items allows another load,
        // while a page of 8 marks the end of the list.
        if (list.size < PAGE_SIZE) adapter.loadMoreModule.loadMoreEnd() else adapter.loadMoreModule.loadMoreComplete()
        // Only a successful page advances the counter, so after onLoadError the next load-more
        // asks for the same page again.
        page++
    }

    override fun onLoadError(code: Int) {
        adapter.loadMoreModule.loadMoreFail()
    }

    companion object {
        /**
         * 21 items fill seven rows of the three-column grid.
         */
        private const val PAGE_SIZE = 21
        private const val KEY_POST_TYPE = "post_type"

        fun listKeyName(): String = KEY_POST_TYPE

        fun postTypeKey(): String = KEY_POST_TYPE

        /** 上报用的列表来源 */
        fun postTypeName(code: Int): String = PostType.values().firstOrNull { it.code == code }?.name ?: ""
    }
}
