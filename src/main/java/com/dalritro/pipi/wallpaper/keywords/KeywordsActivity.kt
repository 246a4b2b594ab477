/*
 * Shows a two-column grid of wallpapers for one keyword, with pull-to-refresh and tap-to-open
 * detail. start() stores the keyword in a companion field and launches the screen. initView takes
 * the title from that field, and initData asks HomePresenter to load the feed by the keyword's id.
 * Results return through setAuthorList and onValue, which both stop the refresh animation; they
 * only arrive once initObservers has attached this view to the presenter.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.AnalyticsTracker
import unnamed.AuthorView
import unnamed.BaseLoadMoreFooter
import unnamed.TextCodec
import unnamed.WallPaperListPosition

class KeywordsActivity : BaseActivity(), AuthorView {

    private val historyAdapter = MakeHistoryAdapter()

    val homePresenter:HomePresenter by lazy {
        HomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    /**
     * Ends the pull-to-refresh animation after success or error; any exception thrown here is
     * caught and ignored.
     */
    private fun finishRefresh4() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ex: Exception) {

        }
    }

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        // sharedBean is null when no keyword was handed over by start(), which leaves the title
        // empty.
        tvTitle.text = sharedBean?.wd

        findViewById<RecyclerView>(R.id.keywordsRecyclerView).layoutManager = GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).adapter = historyAdapter
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))

    }

    override fun setupListeners() {
        super.setupListeners()

        // Opens the detail page with the whole current list plus the tapped index.
        historyAdapter.setOnItemClickListener {
            adapter, _, position ->
            (adapter.data as ArrayList<WallPaperBean>?)?.let {
                DetailPresenter.DetailLauncher.launch(
                    this,
                    WallPaperListPosition(it, position),
                    pageTag = PageTag.KEYWORDS_VIEW,
                    fromType = 0
                )
            }
        }

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            initData()
        }

    }

    /**
     * The first load, pull-to-refresh and load-more all come here, and each requests the same feed
     * by keyword id.
     */
    override fun initData() {
        sharedBean?.let {
            homePresenter.loadWallPaperFeed(it.id)
        }
    }

    override fun setAuthorList(wallpapers: ArrayList<WallPaperBean>) {
        finishRefresh4()
        // setList replaces the list rather than appending, and loadMoreEnd then marks that no
        // further page exists.
        historyAdapter.setList(wallpapers)
        historyAdapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * On failure only the refresh animation stops; the shown list stays unchanged.
     */
    override fun onValue(error: Int) {
        finishRefresh4()
    }

    override fun initObservers() {
        homePresenter.attachWallPaperListView(this)

        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
        historyAdapter.loadMoreModule.loadMoreView =
            BaseLoadMoreFooter(
                this,
                getKeywordsUrl()
            )
        // Load-more fires once the user scrolls within two items of the end of the list.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getKeywordsUrl(): String {
        return TextCodec.decode("")
    }

    companion object{

        // Keyword handed over from start() to the opened page
        private var sharedBean: KeyWordsBean? = null

        private fun reportKeyword(bean: KeyWordsBean) {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    bean.wd
                )
            )
        }

        /**
         * Reports the keyword, then stores it before starting the activity, since the new screen
         * reads it from this shared field and not from the Intent; each later call overwrites it.
         */
        fun start(context: Context,bean: KeyWordsBean) {
            reportKeyword(bean)
            sharedBean = bean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

    }

}
