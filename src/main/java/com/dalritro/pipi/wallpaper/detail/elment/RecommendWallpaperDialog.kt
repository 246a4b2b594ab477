/*
 * Shows a bottom popup with a two-column grid of wallpapers, fetched page by page through
 * EventReporter and listed by the nested Adapter. onCreate sets up the grid and listeners before
 * the first loadData, so the adapter and its load-more hook exist when the first response arrives.
 * Each successful response is parsed and handed to addWallpapers, which replaces or appends data
 * and decides whether paging continues. pageNo is state shared by loadData, which sends it, and
 * addWallpapers, which advances it. An item's add control posts that single wallpaper on the
 * default EventBus when MulticlassWallpaperAct.canAddMore(1) allows it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.TextCodec
import unnamed.WallPaperHolder

class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {

    /**
     * Sent with each request and also used as the threshold in addWallpapers, where a page shorter
     * than this ends paging.
     */
    var pageSize = 100
    /**
     * One-based page index, advanced only after a full page arrives, so a failed or short load
     * leaves it unchanged.
     */
    var pageNo = 1

    /**
     * Lazy, so initRecyclerView, initListeners and addWallpapers all work on the same adapter
     * instance.
     */
    val adapter by lazy { Adapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter must be attached and the load-more listener registered before loadData,
        // whose callback fills that adapter.
        initRecyclerView()
        initListeners()
        loadData()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                action = TextCodec.decode("")
            )
        )
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            dismiss()
        }

        // Runs when the list scrolls to its end and the module is not ended; it reuses pageNo,
        // which addWallpapers already advanced after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    private fun loadData() {
        val loadStyle = TextCodec.decode("")
        // Each request carries the current pageNo and pageSize plus a constant 0.
        val param = JSONObject()
        param.put(TextCodec.decode(""), pageNo)
        param.put(TextCodec.decode(""), pageSize)
        param.put(TextCodec.decode(""), 0)
        EventReporter().sendWithCallback(
            param,
            loadStyle,
            object : EventCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    json?.let {
                        // The list arrives as a string field and is parsed by Gson; a null json, a
                        // null parse result or onFailure adds nothing and leaves the load-more
                        // state as it was.
                        val listJson = it.optString(TextCodec.decode(""))
                        val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(listJson, GsonUtils.getListType(
                            WallPaperBean::class.java)) ?: return@let
                        addWallpapers(list)
                    }
                }

                override fun onFailure(json: JSONObject?) {
                }
            }
        )
    }

    private fun addWallpapers(list: ArrayList<WallPaperBean>) {
        // The first page replaces any existing items, and only an empty first page installs the
        // empty-state view.
        if (pageNo == 1) {
            adapter.replaceData(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val textView = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                textView.setText(TextCodec.decode(""))
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // With pageSize 100, a page of 100 items calls loadMoreComplete and moves pageNo from 1 to
        // 2, while a page of 37 calls loadMoreEnd and stops further loads.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Implementing LoadMoreModule gives the adapter the loadMoreModule used by the dialog.
     */
    class Adapter :
        BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            // The adapter's context is used by Glide to load reSizeImg into the cover view.
            Glide.with(context)
                .load(item.reSizeImg)
                .into(imgCover)

            val tvAdd = holder.itemView.findViewById<TextView>(R.id.tvAdd)
            // The listener is reassigned on every bind because holders are recycled, so it always
            // captures the item currently shown.
            tvAdd.setOnClickListener {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        contentId = item.id.toString()
                    )
                )
                // Asks for room for one more wallpaper; when refused, only the tracking call above
                // runs.
                if (MulticlassWallpaperAct.canAddMore(1)) {

                    AppConfigHelper.showProgressBar(TextCodec.decode(""))
                    // The wallpaper is wrapped in a one-element list inside WallPaperHolder before
                    // it is posted.
                    EventBus.getDefault().post(WallPaperHolder(ArrayList<WallPaperBean>().apply {
                        add(item)
                    }))

                    // 延迟1s后提示
                    Handler(Looper.getMainLooper()).postDelayed({
                        ToastUtils.showShort(TextCodec.decode(""))
                        AppConfigHelper.loginInfo()
                    }, 1000)
                }
            }
        }
    }
}
