/*
 * Hosts a row of wallpaper category tabs over a ViewPager2 of WallpaperListFragment pages, for the
 * page type given by pageType. prepareViews registers on EventBus and builds the presenter and
 * adapter, setupViews wires the pager and builds the TabLayoutMediator, and initListeners asks the
 * presenter to load categories. The presenter answers through onCategoriesLoaded, which rebuilds
 * tabs and pages, or through onValue, which shows the no-network layer. The tab listener keeps
 * selectedCategory and tabPosition in step with the visible tab, and the category popup forwards
 * its picks to the tab layout.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CategoryCallback
import unnamed.HomeMessageEvent
import unnamed.OnCategorySelectListener
import unnamed.TextCodec

/**
 * Implements CategoryCallback so that HomePresenter can report loaded categories or a failure code
 * back to this fragment.
 */
class HomeFragment : BaseFragment(), CategoryCallback {

    /**
     * Type 0 or 1 picks the analytics strings, is passed to the presenter when loading, and is
     * handed to every child page; set it through withPageType before the fragment is shown.
     */
    var pageType = 0
    private var tabPosition = 0 // 记录当前选中的标签位置
    lateinit var tabMediator: TabLayoutMediator
    lateinit var presenter: HomePresenter
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Kept index-aligned with fragments and the tabs, so index i in each refers to the same
     * category.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments = mutableListOf<Fragment>()
    
    /**
     * 配置并显示分类选择弹窗
     */
    private fun showCategoryPopup(v: View) {
        // Records the popup opening, with a page name chosen by whether pageType is 0.
        AnalyticsTracker.track(
            event = TextCodec.decode(""),
            params = AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                pageName = TextCodec.decode(if (isPageTypeDefault()) "" else "")
            )
        )
        // 选中当前标签对应的分类并显示弹窗
        requireView().findViewById<CategoryPopLayout>(R.id.categoryPopLayout)
            .selectPosition(tabPosition)
            .visibility = View.VISIBLE
    }

    /**
     * 判断是否为默认页面类型
     */
    private fun isPageTypeDefault(): Boolean {
        return pageType == 0
    }

    /**
     * 配置Tab自定义视图
     */
    private fun TabLayout.Tab.setupTabView(position: Int) {
        // An out-of-range position or a detached fragment leaves the tab without a custom view,
        // and the tab listeners then return early for that tab.
        if (position < categories.size && context != null) {
            val tabText = categories[position].name
            customView = LayoutInflater.from(context)
                .inflate(R.layout.tab_item_common, null)?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.text = tabText
                    // The tag stores the index that onTabSelected reads back to look up the
                    // category.
                    tag = position
                    // Only the first tab gets selected styling here, matching the pager's starting
                    // page; later changes go through the tab listener.
                    if (position == 0) {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.black)
                        )
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
        }
    }

    /**
     * 恢复ViewPager位置
     */
    private fun restorePagerPosition(position: Int) {
        // Passing false jumps without a scroll animation, and the mediator moves the tab along
        // with the page.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(position, false)
    }

    /**
     * 获取当前显示的Fragment（BaseFragment类型）
     * @return 当前显示的BaseFragment，如果不存在或不是BaseFragment类型则返回null
     */
    private fun getCurrentFragment(): BaseFragment? {
        return try {
            // With no tab selected this is -1, so the list access throws and the catch returns
            // null; requireView also throws once the view is gone.
            val position = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (position < fragments.size) {
                val f = fragments[position]
                if (f is BaseFragment) {
                    f
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 重试加载首页数据
     */
    private fun HomeFragment.retryLoad(it: View) {
        // Retrying re-runs initListeners, which asks the presenter to load categories again.
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in prepareViews, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun prepareViews() {
        super.prepareViews()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // The adapter starts from the fragments list, which stays empty until categories arrive.
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun onVisible() {
        super.onVisible()
        // Analytics fire only when the main tab matches this page: main tab 0 with pageType 0, or
        // main tab 1 with pageType 1; main tab 1 with pageType 0 sends nothing.
        val tabIndex = MainFragment.getTabIndex()
        // 根据tabIndex和pageType判断是否为当前页面
        if (tabIndex == 0 && pageType == 0) {
            AnalyticsTracker.track(
                event = TextCodec.decode(""),
                params = AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    action = TextCodec.decode(""),
                    category = getSelectedCategory()?.name ?: "",
                    pageName = TextCodec.decode("")
                )
            )
        } else if (tabIndex == 1 && pageType == 1) {
            AnalyticsTracker.track(
                event = TextCodec.decode(""),
                params = AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    action = TextCodec.decode(""),
                    category = getSelectedCategory()?.name ?: "",
                    pageName = TextCodec.decode("")
                )
            )
        }
    }

    override fun getLayoutId() = R.layout.layout_fragment_home

    /**
     * 设置页面类型
     * @param type 页面类型
     */
    fun withPageType(type: Int): HomeFragment {
        // Returns this for chaining, as in HomeFragment().withPageType(1).
        pageType = type
        return this
    }

    /**
     * 切换到指定的category页面
     */
    fun scrollToCategory() {
        // Stops at the first category whose name matches; with no match the pager stays where it
        // is.
        categories.forEachIndexed { index, category ->
            if (TextCodec.decode("") == category.name) {
                // 找到对应的category
                view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(index, false)
                return
            }
        }
    }

    /**
     * 选中的分类
     */
    private var selectedCategory: CategoryBean? = null

    /**
     * 设置选中的分类
     */
    fun setSelectedCategory(category: CategoryBean?) {
        // Written by onCategoriesLoaded and by tab selection, and read for the analytics category
        // name.
        selectedCategory = category
    }
    
    /**
     * 获取选中的分类
     */
    fun getSelectedCategory(): CategoryBean? = selectedCategory

    /**
     * Forwards to the child page under the selected tab; with no such BaseFragment nothing is
     * called.
     */
    override fun onInvisible() {
        // 转发给当前选中的子页面
        getCurrentFragment()?.logFragmentName()
    }

    override fun initListeners() {
        super.initListeners()
        // The result comes back through onCategoriesLoaded on success or onValue otherwise.
        presenter.loadCategories(pageType)
    }

    fun setTabPosition(position: Int) {
        tabPosition = position
    }

    fun getTabPosition(): Int = tabPosition

    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            adapter = this@HomeFragment.adapter
            // Keeps two pages on each side of the current one alive, so nearby tabs are not
            // recreated on every swipe.
            offscreenPageLimit = 2
        }
        // 设置TabLayoutMediator
        tabMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            tab.setupTabView(position)
        }
    }

    override fun onValue(code: Int) {
        // Any pageType other than 0 or 1 gets an empty page name.
        val subModule = when {
            pageType == 0 -> TextCodec.decode("")
            pageType == 1 -> TextCodec.decode("")
            else -> ""
        }
        AnalyticsTracker.track(
            event = TextCodec.decode(""),
            params = AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                pageName = subModule
            )
        )
        // Shows the no-network layer whatever code arrives; tapping it retries the load.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    /**
     * 处理分类数据加载完成的回调。
     * @param list 加载得到的分类数据列表。
     * 此函数首先隐藏没有网络的根容器，然后确定默认显示的分类列表项，
     * 并更新分类列表、创建分类列表项Fragment，以及将这些Fragment添加到ViewPager适配器中。
     * 最后，它将TabLayout与ViewPager关联起来，以便同步Tab标签与Fragment切换。
     */
    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // 隐藏无网络根布局
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
        // 确定默认显示的Tab位置
        val defaultTabPosition = list.indexOfFirst { it.defaultShow }.takeIf { it >= 0 } ?: 0
        // 更新分类列表
        categories.clear()
        categories.addAll(list)
        fragments.clear()
        // The mediator is detached before the pages are rebuilt and attached again afterwards, so
        // the tabs are regenerated from the new categories.
        tabMediator.detach()
        if (list.isNotEmpty()) {
            // An empty list keeps the previous selection; otherwise the first category is used
            // until a tab selection replaces it.
            setSelectedCategory(list[0])
        }
        // 更新分类pop
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(list)
        // 创建并添加Fragment
        repeat(list.size) {
            // One page per category, in list order, each told the category and pageType.
            fragments.add(WallpaperListFragment().withCategory(list[it]).withTabType(pageType))
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        // 关联TabLayout和ViewPager
        tabMediator.attach()
        // Posting waits until the pager has taken the new pages; the target is the first category
        // with defaultShow, so a list where only index 2 has it opens on page 2, and a list with
        // none gives -1 from indexOfFirst, which falls back to 0.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            restorePagerPosition(defaultTabPosition)
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        // The more icon opens the category popup, preselected at the current tab.
        requireView().findViewById<ImageView>(R.id.imgHomeMore).setOnClickListener {
            showCategoryPopup(it)
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        
        // 设置分类选择监听器
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)
            ?.setSelectListener(object : OnCategorySelectListener {
                override fun onCategorySelected(position: Int) {
                    // 切换到对应的标签
                    val tabLayout = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
                    // The popup's position is used directly as a tab index, relying on the popup
                    // holding the same list as the tabs.
                    tabLayout.selectTab(tabLayout.getTabAt(position))
                }
            })
        
        // 设置标签选择监听器
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                try {
                    // A tag that is not an Int throws inside the try, and the empty catch leaves
                    // selectedCategory unchanged.
                    val index = tab.customView?.tag as Int
                    setSelectedCategory(if (index < categories.size) categories[index] else null)
                } catch (e: Exception) {
                }
                // 选中改变时需手动通知当前页面已显示
                onVisible()
                // 选中改变时更新UI状态
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    // Recording the position lets showCategoryPopup preselect the same entry.
                    setTabPosition(tab.position)
                }
                // After restyling, the selected child page is told through logFragmentName.
                onInvisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    // The unselected text colour is parsed from a decoded string; the marker is
                    // made INVISIBLE rather than GONE, so the tab keeps its layout size.
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            retryLoad(it)
        }
    }

    /**
     * Receives HomeMessageEvent on the main thread while registered between prepareViews and
     * onDestroy; the body takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: HomeMessageEvent) {

    }

}
