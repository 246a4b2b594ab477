/*
 * Shows a paged, pull-to-refresh vertical list of tag groups of wallpapers, loaded through
 * HomePresenter, which answers through the TagGroupView callbacks setTagGroupPage and onValue.
 * initObservers creates and binds the presenter; until then the load calls in initData and
 * load-more are skipped by the safe call. A refresh sets page back to 1 and reloads, while
 * load-more asks for the page currently held. Each page gets a WallPaperBean(4) appended to every
 * group's list, and the first page also gets a TagGroupBean(1) entry for non-VIP users. EventBus
 * InteractionState events update like and collect counts in place; registration in initObservers
 * is paired with unregister in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.InteractionState
import unnamed.TagGroupView
import unnamed.TextCodec

class HotSubjectWallpaperListAct: BaseActivity(), TagGroupView{

    /**
     * Holds the TagGroupBean list shown in rcvList4Tag; its loadMoreModule drives paging.
     */
    var subjectAdapter= HotSubjectAdapter(this)

    var presenter:HomePresenter?=null

    private val headerAdapter= HotListHeaderAdapter()


    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        // Adds a blank View as the first header row, ahead of the tag group items.
        subjectAdapter.addHeaderView(View(this))
        findViewById<RecyclerView>(R.id.rcvList4Tag).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList4Tag).adapter = subjectAdapter
    }

    // Header with the hot tag list; currently not attached
    private fun initHeader() {
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        headerView.findViewById<RecyclerView>(R.id.rcvListHot).layoutManager = flexboxLayoutManager
        headerView.findViewById<RecyclerView>(R.id.rcvListHot).adapter = headerAdapter
        subjectAdapter.addHeaderView(headerView)
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener(){onBackPressed()}

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener{resetPage()}

        // Requests whatever page is held now; setTagGroupPage advances it only after a full page.
        subjectAdapter.loadMoreModule.setOnLoadMoreListener{//设置加载更多监听
            presenter?.loadTagGroupPage(page,pageSize)
        }
        // Tapping a hot tag logs an analytics event carrying the tag name, then opens
        // WallPaperListByTagActivity with the tag's id and name as extras.
        headerAdapter.setOnItemClickListener { helper, view, position ->
            val data=helper.data[position] as TagGroupBean

            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""),
            TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), data.name.toString()))
            val intent = Intent(
                this,
                WallPaperListByTagActivity::class.java
            )
            intent.putExtra(TextCodec.decode(""), data.id)
            intent.putExtra(TextCodec.decode(""), data.name)
            startActivity(intent)
        }
           findViewById<RecyclerView>(R.id.rcvList4Tag).addOnScrollListener(object :RecyclerView.OnScrollListener(){
               override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                   super.onScrollStateChanged(recyclerView, newState)
                   // Logs an event each time scrolling comes to rest.
                   if (newState==RecyclerView.SCROLL_STATE_IDLE){
                       AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(
                           TextCodec.decode(""),TextCodec.decode(""),null,TextCodec.decode("")))
                   }
               }
           })
    }

    /**
     * Starting again from page 1 makes setTagGroupPage replace the list instead of appending to
     * it.
     */
    private fun resetPage() {
        page = 1
        initData()
    }



    /**
     * Page numbers start at 1; pageSize is also the threshold setTagGroupPage uses to decide
     * whether more pages exist.
     */
    var page=1
    var pageSize=4

    override fun initData() {
        super.initData()
        presenter?.loadTagGroupPage(page, pageSize)
     }



     override fun initObservers() {
        super.initObservers()
        AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(
            TextCodec.decode(""),TextCodec.decode(""),null,TextCodec.decode("")))
        EventBus.getDefault().register(this)
        // Until this assignment presenter is null, so any earlier load request does nothing.
        presenter=HomePresenter().apply {
            this@HotSubjectWallpaperListAct .let { bindTagGroupView(it) }
        }
     }

    override fun setTagGroupPage(data: ArrayList<TagGroupBean>) {
          for (index in data.indices) {
            if (data[index].list==null)continue

            // Groups whose list is null are left without the extra WallPaperBean(4).
            data[index].list!!.add(WallPaperBean(4))
        }
        // Page 1 means a first load or a refresh: the refresh animation stops and the list is
        // replaced, with insertAdGroup applied. Later pages are appended without it.
        if(page == 1){
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            subjectAdapter.setList(insertAdGroup(data))
        } else{
            subjectAdapter.addData(data)
        }
        // A page at least pageSize long is taken to mean more data exists, so page advances. On
        // page 1 insertAdGroup has already added to this same list, so for a non-VIP user 3 groups
        // become 4 and count as full, moving page from 1 to 2; 3 groups for a VIP user end
        // loading.
        if (data.size >= pageSize){
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        }
        else subjectAdapter.loadMoreModule.loadMoreEnd()
    }







    override fun setTagGroups(data: ArrayList<TagGroupBean>) {

    }

    /**
     * The code is ignored; only the refresh animation is stopped.
     */
    override fun  onValue(code:Int) {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }


    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InteractionState) {
        // Every group is searched; within a group the first wallpaper whose id matches is updated
        // and the inner loop stops, but later groups are still checked.
        for (item in subjectAdapter.data) {
            for (index in item.list?.indices ?: continue) {
                if (item.list?.get(index)?.id ==event.wallpaperIdValue){
                    // Only the first true flag in the order collect, like, cancel collect, cancel
                    // like is applied; e.g. a collect event turns collectNum 7 into 8 and sets
                    // collectStatus true. The counts are read with !!, so they must be non-null
                    // here.
                    if (event.isClickCol){
                        item.list?.get(index)?.collectNum=item.list?.get(index)?.collectNum!! + 1
                        item.list?.get(index)?.collectStatus=true
                        break
                    }
                    else if (event.isLiked){
                        item.list?.get(index)?.likeNum=item.list?.get(index)?.likeNum!! + 1
                        item.list?.get(index)?.likeStatus=true
                        break
                    }
                    else if (event.isClickCancelCol){
                        item.list?.get(index)?.collectNum=item.list?.get(index)?.collectNum!! - 1
                        item.list?.get(index)?.collectStatus=false
                        break
                    }
                    else if (event.isClickCancelLike){
                        item.list?.get(index)?.likeNum=item.list?.get(index)?.likeNum!! - 1
                        item.list?.get(index)?.likeStatus=false
                    }
                    break
                }
            }

        }

        // The whole list is redrawn because the changed items are not tracked by position.
        subjectAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun clearViewCache() {
     }



    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * For non-VIP users with a non-empty page, adds a TagGroupBean(1) entry: at the end when there
     * are fewer than 3 groups, otherwise at index 2. E.g. 2 groups become 3 with it last, and 5
     * become 6 with it third. The passed list is changed in place and also returned.
     */
    private fun insertAdGroup(data: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        if (!AppConfigHelper.isAnyVipType()&&data.size!=0){
            if (data.size<3) {
                data.add(TagGroupBean(1))
            }else{
                data.add(2, TagGroupBean(1))
            }
        }
        return data
    }

}
