/*
 * Shows one category's wallpapers in a paged, pull-to-refresh grid and sends taps to a detail
 * screen, a tag list, or a media picker that opens the make-wallpaper screens. The fragment passes
 * the category id, page counter and page size to HomePresenter. The presenter answers through the
 * HomeHeaderView callbacks, where setHomeItems replaces the list for page 1 or appends to it, and
 * moves the page counter forward only when a full page came back. Vertical scroll deltas add up in
 * totalScrollY, which is compared with rootHeight to show or hide the back-to-top button. EventBus
 * events change like and collect counts on items already in the adapter, and loading does nothing
 * until withCategory has set a non-null category.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.yao.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Callback2
import unnamed.AnalyticsTracker
import unnamed.AppManager
import unnamed.HomeHeaderView
import unnamed.InteractionState
import unnamed.LoadMoreFooter
import unnamed.MediaPicker
import unnamed.MediaType2
import unnamed.NewUserGiftHelper
import unnamed.ProductIdWhitelist
import unnamed.TextCodec
import unnamed.WallPaperListPosition

class NatureHomeItemFragment : BaseFragment(), HomeHeaderView {
    /**
     * Handed to the adapter when it is built; later content changes go through adapter.setList and
     * adapter.addData.
     */
    private var wallPapers = ArrayList<WallPaperBean>()
    var tabPosition = 0
    /**
     * 1-based number of the next page to request. A refresh resets it to 1, and it goes up only
     * after a full page arrives; setHomeItems reads it to choose between replacing and appending.
     */
    var loadedPages = 1
    /**
     * Items asked for per page, the size that counts as a full page in setHomeItems, and the
     * adapter's preload distance.
     */
    var pageSize = 26
    var pageNumber = 0

    lateinit var presenter: HomePresenter
    /**
     * Running sum of the dy values from onScrolled, reset only by the back-to-top tap and compared
     * against twice rootHeight.
     */
    var totalScrollY = 0
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    var listDataHelper = ListDataHelper()
    /**
     * Height of the root layout, filled in after the first layout pass; while it is still 0, any
     * positive scroll sum shows the back-to-top button.
     */
    var rootHeight: Int = 0
    var category: CategoryBean? = null

    /**
     * Chainable setter, called while creating the fragment; tab 0 leads to the video picker and
     * tab 1 to the picture picker, and the value is also sent with each feed request.
     */
    fun withTabPosition(position: Int): NatureHomeItemFragment {
        this.tabPosition = position
        return this
    }

    /**
     * Its id and name drive loading, analytics and the header check; with null, loadHomeList
     * requests nothing.
     */
    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }

    override fun prepareViews() {
        super.prepareViews()
        // Built here, before setupViews attaches it to the RecyclerView and loadInitialData adds
        // listeners, so the lateinit adapter is ready for those steps.
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPapers)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext())
        // With 26 per page, load-more fires once the list is within 26 items of its end, about one
        // page early.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // 初始化 Presenter
        presenter = HomePresenter(this)
        // post defers the read until after layout, when the root view has a measured height;
        // reading it at once would give 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(
            ClassicsHeader(context)
        )
        val layoutManager = GridLayoutManager(context, getSpanCount())
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter

        // Needs the adapter from prepareViews, since the header is added to it.
        addHeaderView()
    }

    /**
     * Picks 2 columns when the channel value is one of the listed ones, otherwise 3.
     */
    private fun getSpanCount(): Int {
        val productId = ProductIdWhitelist.channel
        val pkgList = listOf(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode("")
        )
        if (productId in pkgList) {
            return 2
        } else return 3
    }

    override fun initListeners() {
        super.initListeners()
        // First request, made while loadedPages is 1, so its result replaces the list.
        loadHomeList()
    }

    override fun loadInitialData() {
        super.loadInitialData()
        adapter.setOnItemClickListener { adapter, view, i -> handleItemClick(adapter, view, i) }
        // Asks for loadedPages, which setHomeItems already moved forward after the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadHomeList() }
    }

    override fun bindEvents() {
        super.bindEvents()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            // Resetting to page 1 makes the next result go through the replace branch of
            // setHomeItems.
            resetAndReload()
        }
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.listHomeTab))
        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalScrollY += dy
                    pageNumber += dy
                    // With rootHeight 1000, the button appears once the sum passes 2000 px and
                    // hides again when scrolling back up brings it to 2000 or less.
                    if (totalScrollY > rootHeight * 2) {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)
                            ?.setVisibility(View.VISIBLE)
                    } else {
                        requireView().findViewById<ImageView>(R.id.imgHomeListTop)
                            ?.setVisibility(View.GONE)
                    }
                }
            })
        //置顶监听
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // The sum is cleared so it matches the jump straight to the first position.
            totalScrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView>(R.id.imgHomeListTop)
                ?.setVisibility(View.GONE)
        }
    }

    private fun resetAndReload() {
        // The list is not cleared here; the page-1 branch of setHomeItems replaces it when the
        // data arrives.
        loadedPages = 1
        loadHomeList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    private fun loadHomeList() {
        // 调用 Presenter 的方法加载分页数据
        category?.let { presenter.loadFeedItems(it.id, loadedPages, pageSize, tabPosition, category?.name) }
    }

    /**
     * Presenter callback that receives one page of feed data.
     */
    override fun setHomeItems(data: ArrayList<WallPaperBean>) {
        if (loadedPages == 1) {
            finishRefreshLayout()
            // The helper is reset before page 1 is built, so nothing from earlier pages carries
            // over; buildList gets bindAd as its callback for each item and type.
            listDataHelper.reset()
            adapter.setList(listDataHelper.buildList(data) { wall, itemType ->
                listDataHelper.bindAd(wall, itemType)
            })
            // 添加空view
            if (data.size == 0) {
                // The empty view is set only for an empty first page, and any failure while
                // inflating it is swallowed.
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val emptyText = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    emptyText.setText(TextCodec.decode(""))
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(listDataHelper.buildList(data) { wall, itemType ->
                listDataHelper.bindAd(wall, itemType)
            })
        }
        // The raw count decides paging: with pageSize 26, a 26-item page calls loadMoreComplete
        // and moves loadedPages from 1 to 2, while 25 items call loadMoreEnd and leave the counter
        // unchanged.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            loadedPages++

        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun setRecommendInfo(bean: HomeDayRecommendInfo) {
    }

    /**
     * Stops the refresh header and the load-more state; the position argument is not read.
     */
    override fun onValue(position: Int) {
        // 隐藏头部加载提示
        try {
            finishRefreshLayout()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    /**
     * requireView throws IllegalStateException when the view is gone, so the try keeps a late
     * callback from crashing.
     */
    private fun finishRefreshLayout() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }


    /**
     * Starts one screen of the given class for each selected item, each carrying its own
     * MakeWallpaperParameters; a type that is neither video nor picture starts nothing.
     */
    private fun startMakeActivities(
        type: Int,
        activity: Class<*>,
        selectList: ArrayList<LocalMedia>
    ) {
        // Nullable host activity, used as the Intent context.
        val act = this.activity
        // 视频类型
        if (type == MediaType2.getVideoType()) {
            for (result in selectList) {
                val videoParameters = MakeWallpaperParameters()
                videoParameters.id = result.id.toString()
                videoParameters.path = result.path
                videoParameters.name = buildFileName(result.id, result.mimeType)
                videoParameters.size = result.size
                videoParameters.mimeType = result.mimeType
                val intent = Intent(act, activity)
                intent.putExtra(TextCodec.decode(""), videoParameters)
                startActivity(intent)
            }
        } else if (type == MediaType2.getPictureType()) {
            for (result in selectList) {
                val pictureParameters = MakeWallpaperParameters()
                pictureParameters.id = result.id.toString()
                pictureParameters.path = result.path
                pictureParameters.name = buildFileName(result.id, result.mimeType)
                pictureParameters.size = result.size
                pictureParameters.mimeType = result.mimeType
                val intent = Intent(act, activity)
                intent.putExtra(TextCodec.decode(""), pictureParameters)
                startActivity(intent)

            }
        }
    }

    private fun addHeaderView() {
        // Both checks must match before the header is inflated; otherwise no header is added.
        if (AppManager.getEssentialInfoValue() != TextCodec.decode("")) return
        if (category?.name != TextCodec.decode("")) return
        val headerView: View = LayoutInflater.from(requireContext())
            .inflate(R.layout.nature_header_home_list, null)
        headerView.findViewById<RoundImageView>(R.id.imgHeader).setOnClickListener {
            // A tap on the header image asks for read/write permission before any picker opens.
            requestMakePermission()
        }
        adapter.addHeaderView(headerView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the subscription lasts for the
        // fragment's whole life, even while its view is rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InteractionState) {
        // The cast expects every adapter item to be a WallPaperBean, and the loop stops at the
        // first bean whose id matches the event.
        val data = adapter.data as ArrayList<WallPaperBean>
        for (bean in data) {
            if (bean.id == event.wallpaperIdValue) {
                // The flags are checked in this order, so only one change applies per event even
                // if several are set.
                if (event.isClickCol) {
                    //收藏
                    bean.collectNum += 1
                    bean.collectStatus = true
                } else if (event.isLiked) {
                    //点赞
                    bean.likeNum += 1
                    bean.likeStatus = true
                } else if (event.isClickCancelCol) {
                    //取消收藏
                    bean.collectNum -= 1
                    bean.collectStatus = false
                } else if (event.isClickCancelLike) {
                    //取消点赞
                    bean.likeNum -= 1
                    bean.likeStatus = false
                }
                Tag.log(TextCodec.decode("") + bean)
                break
            }
        }
    }

    private fun requestMakePermission() {
        PermissionHelper.requestRwPermission(
            requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // Sends the picker result's type, target class and items on to
                    // startMakeActivities.
                    val callBack = Callback2<MediaPicker.PickResult> { result ->
                        startMakeActivities(result.type, result.clazz, result.items)
                    }
                    // Tab 0 uses pickMedia with MakeVideoActivity, tab 1 uses pickMediaAsync with
                    // MakePictureActivity, and any other tab opens no picker.
                    if (tabPosition == 0) {
                        MediaPicker.pickMedia(
                            TextCodec.decode(""),
                            requireActivity(),
                            MakeVideoActivity::class.java,
                            callBack
                        )
                    } else if (tabPosition == 1) {
                        MediaPicker.pickMediaAsync(
                            TextCodec.decode(""),
                            requireActivity(),
                            MakePictureActivity::class.java,
                            callBack
                        )
                    }
                }

                // A denial ends the flow and does nothing.
                override fun onDenied() {}
            })
    }

    /**
     * Joins the media id, device id, current time and the extension mapped from the MIME type; for
     * example, id 42 with video/mp4 gives a name starting "42_" and ending in "mp4". An unknown
     * MIME type maps to null, and StringBuffer then appends the text "null".
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val mime = MimeTypeMap.getSingleton()
        val suffix = mime.getExtensionFromMimeType(mimeType)
        val finalId = StringBuffer().append("${id}_")
            .append(DeviceInformation.instance.getDeviceId()).append(TextCodec.decode(""))
            .append(System.currentTimeMillis()).append(TextCodec.decode("")).append(suffix).toString()
        return finalId
    }


    private fun handleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Ignores a second tap on the same view within 1000 ms.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val data = adapter.data as ArrayList<WallPaperBean>
        val bean = data[position]
        // Types 0 to 2 open the detail screen, type 6 opens the tag list, and every other type is
        // ignored.
        when (bean.type) {
            0, 1, 2 -> {
                // The detail screen gets only the wallpaper-type items, plus the clicked item's
                // index within that shorter list.
                val wallpaperListPosition = buildFilteredList(data, position)
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(if (tabPosition == 0) "" else ""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        category?.name ?: ""
                    )
                )

                // 跳转详情页面
                DetailPresenter.DetailLauncher.launch(
                    requireContext(),
                    wallpaperListPosition,
                    0,
                    PageTag.MAIN,
                    category,
                    tabPosition,
                    null,
                    null
                )
                WallPaperModuleHelper.reportWallpaperCounts(
                    4,
                    data[position].id
                )
            }

            // A type-6 item stands for a tag: its id and tagName are passed to the tag list
            // screen.
            6 -> {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        bean.tagName.toString(),
                        source = if (tabPosition == 0) {
                            TextCodec.decode("")
                        } else if (tabPosition == 1) {
                            TextCodec.decode("")
                        } else {
                            ""
                        }
                    )
                )
                //跳转标签列表
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(TextCodec.decode(""), bean.id)
                intent.putExtra(TextCodec.decode(""), bean.tagName)

                startActivity(intent)
            }

            else -> {

            }
        }
    }

    /**
     * Keeps only items of type 0, 1 or 2 in their original order, then finds the clicked item by
     * id in that list. For types [0, 6, 1, 2] and a click at position 2, the result holds 3 items
     * with index 1.
     */
    private fun buildFilteredList(
        oldList: ArrayList<WallPaperBean>,
        position: Int
    ): WallPaperListPosition {
        val clickIndex = position
        val item = oldList[clickIndex]
        val list: ArrayList<WallPaperBean> = arrayListOf()
        for (i in 0 until oldList.size) {
            val bean: WallPaperBean = oldList[i]
            when (bean.type) {
                0 -> {
                    list.add(bean)
                }
                1 -> {
                    list.add(bean)
                }
                2 -> {
                    list.add(bean)
                }
            }
        }

        // Stays 0 if no id matches; with duplicate ids, the last match wins because the loop never
        // breaks.
        var newClickIndex = 0
        for (i in 0 until list.size) {
            val bean: WallPaperBean = list[i]
            if (bean.id == item.id) {
                newClickIndex = i
            }
        }
        return WallPaperListPosition(list, newClickIndex)
    }
}
