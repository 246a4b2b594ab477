/*
 * Drives the horizontal landing list on the home screen. start() wires the click handlers, passes
 * this LandingListView to HomePresenter and then requests the default data. onDataLoaded fills the
 * list, and onLoadError shows the no-network layout. beanList is state shared between these steps:
 * it holds the loaded list and the chosen position.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import java.util.ArrayList

/**
 * 管理落地页列表区域的UI。该类充当“控制器”，负责管理该区域的 UI，并通过 HomePresenter 获取数据。
 * 主要功能包括：
 * - 绑定 UI 元素
 * - 管理列表数据的显示
 * - 响应用户与 UI 的交互
 * - 处理无网络情况下的界面显示
 */
class LandingSection(private val context: Context, private val rootView: View) : LandingListView {
    private val presenter = HomePresenter()
    private val headAdapter = LandingHeadAdapter()
    private val beanList = LandingBeanList()

    fun start() {
        bindListeners()
        loadLandingData()
    }

    fun getRootView(): View = rootView

    fun getContext(): Context = context

    private fun bindListeners() {
        rootView.findViewById<TextView>(R.id.moreLandingHome).setOnClickListener { v ->
            if (beanList.listData == null) return@setOnClickListener
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            beanList.position = 0
            val intent = Intent(context, LandingActivity::class.java)
            context.startActivity(intent)
        }

        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener { v ->
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            loadLandingData()
        }

        headAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as LandingBean
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), item_id = item.id.toString()))
            // Stores the tapped index, for example 2 for the third card, so
            // LandingPreviewActivity.start receives both the list and the chosen position.
            beanList.position = position
            LandingPreviewActivity.start(context, beanList)
        }
    }

    private fun loadLandingData() {
        // Attaches this view again on every load, retries included, right before the request.
        presenter.attachLandingListView(this)
        presenter.loadLandingDefault()
    }

    override fun onDataLoaded(landingList: ArrayList<LandingBean>) {
        // The layout manager and adapter are set only when a load succeeds, so the RecyclerView
        // shows nothing before that.
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).adapter = headAdapter
        headAdapter.setNewInstance(landingList)
        // Storing the list enables the guard on the more button.
        beanList.listData = landingList
    }

    override fun onLoadError(code: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }
}
