/*
 * Shows the wallpapers of one tag in a two-column grid under a collapsible header that carries the
 * tag's name, follower count, description, blurred background and a follow toggle. Each initData
 * call asks HomePresenter for page pageNumber of tagId. The result comes back through
 * setTopicWallPaper, which fills the header and hands the list to execListDataByTag; onValue is
 * the other callback, and it only stops the spinners. pageNumber is shared by the refresh and
 * load-more paths: refresh puts it back to 1, and it moves forward only after a full page arrives.
 * Whether the tag is followed is read back from the follow label's text, and EventBus events
 * update the like and collect counts of beans in the list.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.BaseLoadMoreFooter
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.FlingHelper
import unnamed.InteractionState
import unnamed.RefreshView
import unnamed.TextCodec
import unnamed.TopicView
import unnamed.WallPaperListPosition

import kotlin.math.abs

/**
 * 壁纸标签详情界面
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView, RefreshView {

    /**
     * Read from the intent in initObservers; it is -1 when the extra is missing, and it goes to
     * the presenter unchanged.
     */
    var tagId = 0
    var tagTitle: String? = null
    /**
     * The page the next initData requests. 1 means a first load or a refresh, which replaces the
     * list instead of appending to it.
     */
    var pageNumber = 1
    /**
     * Used as the request size, as the load-more preload distance, and as the threshold below
     * which a response ends paging.
     */
    var pageSize = 26
    /**
     * Reset on every first page so that its list building, ads included, starts over when the list
     * is replaced.
     */
    private var listDataHelper = ListDataHelper()
    lateinit var listAdapter: WallPaperListAdapter
    var wallPapers = ArrayList<WallPaperBean>()
    lateinit var homePresenter: HomePresenter
    /**
     * Time of the last accepted follow click, used for the two-second throttle in
     * concernClickEvent. 0 means no click has been accepted yet.
     */
    var lastClickTime = 0L
    /**
     * Makes sure the full-screen progress bar appears only for the very first load and not for
     * later refreshes.
     */
    var firstLoad = true

    override fun initObservers() {
        super.initObservers()
        val intent = intent
        tagId = intent.getIntExtra(EXTRA_TAG_ID, -1)
        tagTitle = intent.getStringExtra(EXTRA_TAG_TITLE)

        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""), null,
                TextCodec.decode(""), tagTitle.toString()
            )
        )
        // Ad tags are set here, before any data arrives, so that the adapter knows them when ad
        // entries show up in the list.
        listAdapter = WallPaperListAdapter(this,
            wallPapers, isTagList = true).apply {
            setAdTagOne(AdTag.AD_33025)
            setAdTagTwo(AdTag.AD_33018)
        }


        listAdapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this, loadEndText())
        // With the load-more module, the next page is requested while the user is still about one
        // page (26 items) from the end.
        listAdapter.loadMoreModule.preLoadNumber = pageSize
        homePresenter = HomePresenter(this)
        // Registers this activity as the receiver of setTopicWallPaper results. Must happen before
        // the first initData.
        homePresenter.attachTopicView(this)
        // Paired with the unregister in onDestroy so the bus does not keep a destroyed activity.
        EventBus.getDefault().register(this)
    }

    /**
     * Relies on tagTitle and listAdapter, which initObservers has already set.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = tagTitle
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).apply {
            layoutManager = GridLayoutManager(this@WallPaperListByTagActivity, 2)
            adapter = listAdapter
        }
        setupHeaderBehavior()
    }

    /**
     * The casts assume that the layout gives details_head a HeaderBehavior and behavior_content a
     * ContentBehavior. Pull-to-refresh starts disabled and is turned on only while the header is
     * closed.
     */
    private fun setupHeaderBehavior() {
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
        val headParams =
            findViewById<FrameLayout>(R.id.details_head).layoutParams as CoordinatorLayout.LayoutParams
        val headerBehavior = headParams.behavior as HeaderBehavior
        val contentParams =
            findViewById<LinearLayout>(R.id.behavior_content).layoutParams as CoordinatorLayout.LayoutParams
        val contentBehavior = contentParams.behavior as ContentBehavior
        val resources = applicationContext.resources
        // The header can move up by at most 192dp; the limit is negative because the offset grows
        // upward.
        headerBehavior.setOffsetLimit(-resources.getDimension(R.dimen.pipi_dp_192).toInt())
        headerBehavior.setCanScroll(true)
        contentBehavior.setHeaderViewId(R.id.details_head)
        // The content stops 80dp below the top once the header has collapsed, which leaves room
        // for the simple title bar.
        contentBehavior.setCollapsedOffset(this.resources.getDimension(R.dimen.pipi_dp_80).toInt())

        // Refresh is toggled with the header state, so a downward drag opens the header while it
        // is collapsed and refreshes only once it is closed.
        headerBehavior.setListener(object : HeaderBehavior.StateListener {
            override fun onOpen() {
                findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
            }

            // Hides the title and small follow button as soon as the header leaves the open state,
            // before onClose fires.
            override fun onOffsetChanged(isOpen: Boolean, offset: Int, range: Int) {
                if (!isOpen) {
                    findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(Color.TRANSPARENT)
                    findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                }
            }

            override fun onClose() {
                findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(Color.TRANSPARENT)
                findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(true)

            }
        })
        headerBehavior.setFlingCallback(object : FlingHelper.FlingListener {
            override fun onFlingStart(firstView: View?, secondView: View?, velocityX: Float, velocityY: Float) {
                // Only upward flings (negative velocityY) go on to the list, as a scroll distance
                // in pixels: a velocityY of -1800 scrolls the grid 1800px down its content.
                if (velocityY < 0) {
                    findViewById<RecyclerView>(R.id.listWallPaperListAct)
                        .smoothScrollBy(0, abs(velocityY).toInt(), AccelerateDecelerateInterpolator())
                }
            }

            override fun onOpen() {

            }

            override fun onFlingEnd() {
            }

            override fun onClose() {

            }

        })
    }

    override fun setupListeners() {
        super.setupListeners()
        val activity = this

        // A refresh restarts from page 1, so execListDataByTag replaces the list rather than
        // appending.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            pageNumber = 1
            initData()
        }

        listAdapter.setOnItemClickListener { adapter, view, position ->
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    tagTitle.toString()
                )
            )
            // The detail screen gets the adapter's whole list plus the tapped position, so it can
            // page through the same items in order.
            val adapterWallPapers = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.DetailLauncher.launch(activity,
                WallPaperListPosition(adapterWallPapers,
                    position), 0, PageTag.SUBJECT_DETAIL_LIST)
            WallPaperModuleHelper.reportWallpaperCounts(4, adapterWallPapers[position].id)
        }
        // Uses whatever pageNumber execListDataByTag left. After a short page, loadMoreEnd stops
        // this listener from firing again.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks on each scroll stop, and tracks again when the last adapter position is
                // fully visible and paging has already ended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(
                        TextCodec.decode(""), AnalyticsTracker.buildParams(
                            TextCodec.decode(""), TextCodec.decode(""), null,
                            TextCodec.decode(""), tagTitle.toString()
                        )
                    )
                    val manager =
                        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager
                    val gridLayoutManager = manager as GridLayoutManager
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1) {
                        // 最后一个可见
                        if (listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsTracker.track2(
                                TextCodec.decode(""), AnalyticsTracker.buildParams(
                                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                                    TextCodec.decode(""), tagTitle.toString()
                                )
                            )
                        }
                    }
                }
            }
        })

    }

    override fun initData() {
        super.initData()
        // Both conditions are needed: a refresh also sets pageNumber to 1, but after the first
        // load only the refresh header shows progress.
        if (pageNumber == 1 && firstLoad) {
            AppConfigHelper.showProgressBar(activity = this)
            firstLoad = false
        }
        homePresenter.loadTopicWallPaper(tagId, pageNumber, pageSize, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Stops both the refresh and load-more indicators and leaves pageNumber unchanged, so a later
     * load-more asks for the same page. On page 1 it also hides the progress bar and installs the
     * empty view.
     */
    override fun onValue(code: Int) {
        try {
            finishRefreshing()
            listAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        if (pageNumber == 1) {
            AppConfigHelper.hideProgressBar(this)
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyListText()
            listAdapter.setEmptyView(emptyView)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_tag
    }

    /**
     * A null wallpaperList leaves the grid unchanged, but the header fields and follow state are
     * still filled.
     */
    override fun setTopicWallPaper(any: TopicWallPaperBean) {
        if (any.wallpaperList != null) {
            execListDataByTag(any.wallpaperList!!)
        }

        findViewById<TextView>(R.id.tvTitleName).text = any.tagName

        findViewById<TextView>(R.id.follow_people).text = "${any.concernCount}${TextCodec.decode("")}"
        findViewById<TextView>(R.id.details_info).text = any.tagDes
        refreshFollowState(any.alreadyConcern)
        val activity = this
        // The blurred background is loaded from a runOnUiThread block on the activity's main
        // thread.
        runOnUiThread {
            loadBackground(activity, any)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onPostSuccess() {
        // The new state comes from the label text that refreshFollowState last wrote, so each
        // successful post flips the button relative to what is shown.
        refreshFollowState(TextCodec.decode("") != findViewById<TextView>(R.id.detailed_follow_state).text)
    }


    @Throws(JSONException::class)
    fun concernClickEvent(view: View) {
        // Rejects clicks less than 2000ms apart: with lastClickTime at 10000, a click at 11500
        // gives 1500 and shows a toast, while one at 12100 goes through. The lastClickTime > 0
        // check lets the first click through.
        if (System.currentTimeMillis() - lastClickTime < 2000L && lastClickTime > 0L) {
            Toast.makeText(this, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        // Sends action 2 or 1 depending on whether the detailed label currently matches the
        // decoded text; the label is the only record of the follow state.
        homePresenter.submitAction(tagId, if (TextCodec.decode("") == findViewById<TextView>(R.id.detailed_follow_state).text) 2 else 1)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(va: InteractionState) {
        val adapterWallPapers = listAdapter.data as ArrayList<WallPaperBean>
        adapterWallPapers.forEach {
            if (it.id == va.wallpaperIdValue) {
                if (va.isClickCol) {
                    it.collectNum = it.collectNum + 1
                    it.collectStatus = true
                } else if (va.isLiked) {
                    it.likeNum = it.likeNum + 1
                    it.likeStatus = true
                } else if (va.isClickCancelCol) {
                    it.collectNum = it.collectNum - 1
                    it.collectStatus = false
                } else if (va.isClickCancelLike) {
                    it.likeNum = it.likeNum - 1
                    it.likeStatus = false
                }
                Tag.log(TextCodec.decode("") + it.toString())
                return
            }
        }
    }


    /**
     * Keeps the detailed and simple follow buttons in step; true gives them the e6e6e6 background
     * and false the fae14d one. Both are set on the UI thread.
     */
    private fun refreshFollowState(state: Boolean) {
        val act = this
        runOnUiThread {
            if (state) {
                act.findViewById<TextView>(R.id.detailed_follow_state).text = TextCodec.decode("")
                act.findViewById<TextView>(R.id.detailed_follow_state).setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                act.findViewById<TextView>(R.id.simple_follow_state).text = TextCodec.decode("")
                act.findViewById<TextView>(R.id.simple_follow_state).setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                act.findViewById<TextView>(R.id.detailed_follow_state).text = TextCodec.decode("")
                act.findViewById<TextView>(R.id.detailed_follow_state).setBackgroundResource(R.drawable.bg_fae14d_c16)
                act.findViewById<TextView>(R.id.simple_follow_state).text = TextCodec.decode("")
                act.findViewById<TextView>(R.id.simple_follow_state).setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }
    }

    private fun emptyListText(): String {
        return TextCodec.decode("")
    }

    private fun loadEndText(): String {
        return TextCodec.decode("")
    }

    /**
     * Only the refresh header is stopped here; the load-more state is handled by the callers.
     */
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Page 1 replaces the adapter's list after resetting listDataHelper, and later pages append to
     * it. Both go through buildList, which can interleave ads via bindAd.
     */
    fun execListDataByTag(temp: ArrayList<WallPaperBean>) {

        if (pageNumber == 1) {
            AppConfigHelper.hideProgressBar(this)
            finishRefreshing()
            listDataHelper.reset()

            val newDataList = listDataHelper.buildList(temp) { bean, type ->
                listDataHelper.bindAd(bean, type)
            }
            listAdapter.setList(newDataList)

            // An empty first page shows the empty view with emptyListText.
            if (newDataList.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyListText()
                listAdapter.setEmptyView(emptyView)
            }
        } else {
            val processed = listDataHelper.buildList(temp) { bean, type ->
                listDataHelper.bindAd(bean, type)
            }
            listAdapter.addData(processed)

        }
        // Paging is decided on the raw server list, not on the processed list with ads: with
        // pageSize 26, a page of 26 advances to the next page, while a page of 10 calls
        // loadMoreEnd.
        if (temp.size>= pageSize) {
            listAdapter.loadMoreModule.loadMoreComplete()
            pageNumber ++
        }else{
            listAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    companion object {
        @JvmField
        val EXTRA_TAG_TITLE = TextCodec.decode("")
        @JvmField
        val EXTRA_TAG_ID = TextCodec.decode("")
        @SuppressLint("SetTextI18n")
        private fun loadBackground(act: WallPaperListByTagActivity, any: TopicWallPaperBean) {
            try {
                Glide.with(act).load(any.bgImgUrl).apply(
                    RequestOptions.bitmapTransform(BlurTransformation(25, 3))
                ).into(act.findViewById<ImageView>(R.id.paper_tag_background))
            } catch (e: Exception) {
            }
        }
    }

}
