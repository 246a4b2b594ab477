/*
 * Shows a paged, pull-to-refresh list of daily recommendation groups that HomePresenter fetches
 * and RecommendTimeAdapter draws. initView sets up the vertical list and the refresh header, and
 * shows a progress bar. initObservers sends an analytics event, registers this activity as the
 * presenter's view and wires load-more to initData. Every fetch asks for the current page:
 * setDayRecommendList replaces the data on page 1 and appends it otherwise, while onValue receives
 * an error code and handles the first page and later pages differently. The companion builds the
 * launch intent and checks an incoming intent for a push flag carried in JSON.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import org.json.JSONObject
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.BaseLoadMoreFooter
import unnamed.DayRecommendView
import unnamed.TextCodec

/**
 * 每日推荐页面
 */
//每日推荐
class DayRecommendActivity : BaseActivity() ,
    DayRecommendView {
    /**
     * Next page to request, starting at 1; refresh resets it to 1 and each non-empty result moves
     * it up by one.
     */
    private var page = 1
    private val timeAdapter = RecommendTimeAdapter()
    /**
     * Performs the load and reports back through setDayRecommendList or onValue once this activity
     * is attached to it.
     */
    private var presenter = HomePresenter()
    override fun getLayoutId(): Int = R.layout.activity_day_recommend
    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.timeRecyclerView).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }
        AppConfigHelper.showProgressBar(activity = this)
        findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).apply {
            setRefreshHeader(ClassicsHeader(this@DayRecommendActivity))
            // Resetting page to 1 makes the response replace the list instead of being appended to
            // it.
            setOnRefreshListener {
                page = 1
                initData()
            }
        }
    }

    override fun initData() {
        // The first load, refresh and load-more all come through here, and page alone decides
        // which page is fetched.
        presenter.loadDayRecommendList(page)
    }

    override fun initObservers() {
        super.initObservers()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                popName = TextCodec.decode(""),
                tabDescribe = TextCodec.decode(""),
                wallpaperModuleName = TextCodec.decode("")
            )
        )
        presenter.attachDayRecommendView2(this)
        timeAdapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this,pageName)
        // Starts the next load when the list is scrolled to within one item of its end.
        timeAdapter.loadMoreModule.preLoadNumber  = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
        findViewById<RecyclerView>(R.id.timeRecyclerView).adapter = timeAdapter
    }

    override fun setDayRecommendList(bean: DayRecommendListBean) {
        // The result is applied inside runOnUiThread because it changes views and adapter data.
        runOnUiThread {
            AppConfigHelper.hideProgressBar(this)
            // A null list returns here, leaving the refresh indicator and load-more state
            // untouched.
            if (bean.list == null) return@runOnUiThread
            // On the first page the refresh indicator is stopped and the first group gets type 1,
            // which RecommendTimeAdapter draws with its current-day layout.
            if (page == 1) {
                hideRefresh()
                //第一条使用当天的样式
                bean.list?.takeIf { it.isNotEmpty() }?.let { list ->
                    list[0].type = 1
                }
                timeAdapter.setNewData(bean.list)
            } else {
                timeAdapter.addData(bean.list!!)
            }
            // An empty page ends load-more for good. For example, after pages 1 and 2 return data,
            // page is 3; an empty page 3 leaves page at 3 and shows the end footer.
            if (bean.list!!.size == 0) {
                timeAdapter.loadMoreModule.loadMoreEnd()
            } else {
                page++
                timeAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    /**
     * page is not changed here, so a retry asks for the same page again. On the first page the
     * list is replaced by an empty view showing emptyMessage, while later pages only reset the
     * load-more state so scrolling can try again.
     */
    override fun onValue(errorCode: Int) {
        if (page == 1) {
            AppConfigHelper.hideProgressBar(this)
            hideRefresh()
            val emptyView = LayoutInflater.from(this).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            )
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .setText(emptyMessage)
            timeAdapter.setEmptyView(emptyView)
        } else {
            hideRefresh()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun hideRefresh() {
        // Any exception thrown while finishing the refresh is ignored.
        try {
            findViewById<SmartRefreshLayout>(R.id.refreshDayRecommend).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun setupListeners() {
        val imgBack: ImageView? = findViewById(R.id.imgBack)
        imgBack?.setOnClickListener { onBackPressed() }
    }

    private val pageName: String
        get() = TextCodec.decode("")

    private val emptyMessage: String
        get() = TextCodec.decode("")

    companion object {

        // Stores fromPush as a boolean extra on the intent before starting the activity.
        fun start(context: Context, fromPush: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            intent.putExtra(TextCodec.decode(""), fromPush)
            context.startActivity(intent)
        }

        // Reads JSON from the intent's data string, falling back to a string extra, and returns
        // true only if it parses, holds a nested object under a key and that object's flag is
        // true.
        fun isFromPushIntent(intent: Intent): Boolean {
            var datas: String? = intent.dataString
            if (TextUtils.isEmpty(datas) && intent.extras != null) {
                datas = intent.extras?.getString(TextCodec.decode(""))
            }
            // runCatching makes missing or malformed JSON yield false instead of throwing.
            if (!TextUtils.isEmpty(datas) && runCatching { JSONObject(datas) }.getOrNull()?.has(TextCodec.decode("")) == true) {
                val jsonObject2 = JSONObject(datas).getJSONObject(TextCodec.decode(""))
                if (jsonObject2 != null && jsonObject2.optBoolean(TextCodec.decode(""), false)) {
                    return true
                }
            }
            return false
        }
    }
}
