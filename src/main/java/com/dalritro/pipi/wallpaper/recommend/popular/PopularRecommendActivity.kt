/*
 * Shows one popular recommended wallpaper in a horizontal list that snaps one page at a time.
 * initData asks HomePresenter to load recommendations, and the presenter answers through the
 * PopularView callbacks. Those callbacks hide the progress bar and either hand the adapter a
 * single-item list or set an empty view. Setting the wallpaper uses the adapter's first item and
 * starts a DownloadHelper download when no local file exists, with detailProgress shown until the
 * callback hides it. The companion object holds shared flags for auto-refresh, its interval and
 * download state.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlinx.android.synthetic.main.activity_popular_recommend.*
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DownloadCallback
import unnamed.PopularView
import unnamed.TextCodec

class PopularRecommendActivity : BaseActivity(), PopularView {

    /**
     * The presenter delivers its results to this screen only after attachPopularView in
     * initObservers.
     */
    private var presenter = HomePresenter()
    /**
     * Holds at most one wallpaper, because setPopularRecommend passes in a one-item list. It owns
     * a player that must be released in onDestroy.
     */
    private val adapter: PopularRecommendAdapter = PopularRecommendAdapter()

    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayer()
    }

    /**
     * 壁纸下载使用
     */
    private fun downloadWallpaper(bean: WallPaperBean) {
        // Progress updates are ignored here. Both outcomes hide the detailProgress indicator that
        // onSetWallpaper made visible.
        DownloadHelper.download(applicationContext, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(progress: Int, max: Int) {
            }

            override fun onSuccess(bean: WallPaperBean) {
                detailProgress.visibility = View.GONE

                // After a successful download, the bean's local path is resolved again and checked
                // to see whether it is a regular file.
                val wallpaper = WallPaperModuleHelper.getLocalWallpaperPath(application, bean)
                val f = File(wallpaper)
                if (f.isFile) {
                }
            }

            override fun onFailure() {
                // UI changes are posted with runOnUiThread, so they run on the main thread
                // whichever thread calls onFailure.
                runOnUiThread {
                    detailProgress.visibility = View.GONE
                    Toast.makeText(applicationContext, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * 设置壁纸
     */
    fun onSetWallpaper(v: View) {
        // If the adapter is empty, there is no wallpaper to set, so a toast is shown instead.
        if (adapter.data.size > 0) {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // Only element 0 is used, because the adapter never holds more than one item.
            val bean = adapter.data[0]
            val wallpaper = WallPaperModuleHelper.getLocalWallpaperPath(application, bean)
            val wallpaperFile = File(wallpaper)
            // If the file already exists, this method does nothing further.
            if (!wallpaperFile.exists()) {// 本地没有该壁纸
                detailProgress.visibility = View.VISIBLE
                downloadWallpaper(bean)// 下载
            }
        } else {
            Toast.makeText(applicationContext, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_popular_recommend

    override fun initView() {
        super.initView()

        // The horizontal layout, combined with the PagerSnapHelper below, turns each swipe into a
        // full page change.
        popularRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The bar stays visible until onValue or setPopularRecommend hides it.
        AppConfigHelper.showProgressBar(activity = this)

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(popularRecyclerView)

        // 点关闭
        popularRecommendClose.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            finish()
        }
        popularRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Logs the numeric scroll state on every change, such as idle, dragging or
                // settling.
                Tag.log(TextCodec.decode("") + newState)
            }
        })
    }

    override fun initObservers() {
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode("")))

        // Stores false in the default SharedPreferences under a decoded key each time observers
        // are set up.
        SPUtils.getInstance().put(TextCodec.decode(""), false)


        presenter.attachPopularView(this)
        popularRecyclerView.adapter = adapter
    }

    override fun initData() {
        presenter.loadPopularRecommend()
    }

    /**
     * 加载失败时显示空页面
     */
    override fun onValue(code: Int) {
        AppConfigHelper.hideProgressBar(this)

        val v: View = LayoutInflater.from(this)
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        (v.findViewById<View>(R.id.tvEmptyForWallpaperList) as TextView).text = getEmptyText()
        adapter.setEmptyView(v)
    }

    /**
     * 显示壁纸
     */
    override fun setPopularRecommend(recommendBean: PopularRecommendBean) {
        AppConfigHelper.hideProgressBar(this)

        // For example, a list of five wallpapers gives the adapter only the first one. A null or
        // empty list gets the same empty view as onValue.
        if (recommendBean.wallpaperList != null && recommendBean.wallpaperList!!.size > 0) {
            val temp = ArrayList<WallPaperBean>()
            temp.add(recommendBean.wallpaperList!![0])
            adapter.setNewData(temp)
        } else {
            val v: View = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            (v.findViewById<View>(R.id.tvEmptyForWallpaperList) as TextView).text = getEmptyText()
            adapter.setEmptyView(v)
        }
    }

    private fun getEmptyText(): String {
        return TextCodec.decode("")
    }

    /**
     * These values are shared by all instances within the process, and each has a getter and
     * setter.
     */
    companion object {

        fun setAutoLoad(value: Boolean) {
            autoLoad = value
        }
        fun getAutoLoad() :Boolean {
            return autoLoad
        }
        fun setRefreshIntervalMs(value : Long) {
            refreshIntervalMs = value
        }
        fun getRefreshIntervalMs() : Long {
            return refreshIntervalMs
        }
        fun setDownloading(value : Boolean) {
            downloading = value
        }
        fun getDownloading() :Boolean{
            return downloading
        }
        // 是否自动刷新
        private var autoLoad = false

        private var downloading = false;

        // 刷新间隔
        private var refreshIntervalMs = (1000 * 60 * 2).toLong()
    }
}
