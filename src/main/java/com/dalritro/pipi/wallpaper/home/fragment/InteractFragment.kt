/*
 * Shows wallpaper categories as a tabbed pager: initListeners asks HomePresenter for categories,
 * and the presenter calls back onCategoriesLoaded on this fragment. That callback keeps only
 * supported wallpaper types, pairs each one with a page fragment and rebuilds the ViewPager2 and
 * the tab strip. categories and fragments are parallel lists, so tab position i is labelled from
 * categories[i] and shows fragments[i]. Selecting a tab restyles the custom tab views, then runs
 * onInvisible and onVisible to log the page. prepareViews must create the adapter, and setupViews
 * must create the mediator, before any category result arrives.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.AnalyticsTracker
import unnamed.CategoryCallback
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 * Acts as the CategoryCallback for its own presenter, so it receives category results and value
 * codes from it.
 */
class InteractFragment : BaseFragment(), CategoryCallback {


    /**
     * 当前Tab位置
     */
    var currentTabPosition: Int = 0

    /**
     * 列表数据
     */
    private val categories = mutableListOf<CategoryBean>()
    /**
     * Kept the same length and order as categories; onCategoriesLoaded adds to both lists together
     * in every kept branch.
     */
    private val fragments = mutableListOf<Fragment>()

    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    /**
     * Created with this fragment as the callback target, so load results come back through
     * onCategoriesLoaded.
     */
    private val presenter = HomePresenter(this)

    /**
     * Created in setupViews; onCategoriesLoaded detaches and reattaches it, so that method depends
     * on setupViews having run first.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator


    override fun getLayoutId(): Int = R.layout.layout_fragment_interact

    override fun prepareViews() {
        super.prepareViews()
        // Built here so that setupViews can assign it to the pager, and so that onCategoriesLoaded
        // can later replace its fragment list.
        pagerAdapter = ViewPagerFragmentAdapter(this@InteractFragment)
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun bindEvents() {
        super.bindEvents()

        // Records an analytics event, then opens the make-wallpaper dialog.
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            DialogFactory.DialogBuilder(requireContext())
                    .setDialog(MakeWallpaperDialog(requireActivity())).show()
        }


        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only tabs that got a custom view from the mediator (positions below
                // categories.size) are restyled and logged.
                if (tab.customView == null) return

                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }

                // Saved on the fragment so the selected index can be read outside the tab
                // listener.
                currentTabPosition = tab.position


                // Logs the page name through onInvisible, then records the category view through
                // onVisible, for the tab position the TabLayout reports.
                onInvisible()

                // 切换成可视
                onVisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Reverses the selected styling: the text colour is reset and the indicator image
                // is hidden but still takes up space.
                if (tab.customView == null) return

                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem).apply {
                        setTextColor(Color.parseColor(TextCodec.decode("")))
                    }
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // This no-network panel reloads the categories when tapped; onCategoriesLoaded hides it
        // again after a successful load.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // 如果是无网络下，直接重新获取网络
            initListeners()
        }

        // 前往搜索
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            requireActivity().overridePendingTransition(R.anim.activity_enter,R.anim.activity_exit)
        }
    }

    override fun setupViews() {
        super.setupViews()

        // 赋值适配器
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive, so nearby category pages are not
        // recreated while swiping.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2

        // 关系绑定
        tabLayoutMediator = TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(R.id.tbHome), requireView().findViewById<ViewPager2>(R.id.vpHome)) { tab, position ->
            var mContext = context

            // Guards against positions with no category; such tabs keep the default TabLayout
            // view.
            if (position < categories.size && mContext != null) {
                val customView = LayoutInflater.from(mContext).inflate(R.layout.tab_item_common, null)
                val name = categories[position].name ?: ""
                customView.findViewById<TextView>(R.id.tvTabItem).apply {
                    text = name
                }

                // Stores the position on the view so the tab's index can be read back from its
                // custom view.
                customView.tag = position

                tab.customView = customView

                // The first tab starts in the selected style, because the listener only restyles
                // tabs on later selection changes.
                if(position == 0) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initListeners() {
        // Asks the presenter for categories, passing 10; the result arrives in onCategoriesLoaded.
        presenter.loadCategories(10)
    }

    override fun onCategoriesLoaded(categoryList: ArrayList<CategoryBean>) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.apply {
            visibility = View.GONE
        }

        categories.clear()
        fragments.clear()
        // Detached before rebuilding, because TabLayoutMediator.attach throws if the mediator is
        // already attached.
        tabLayoutMediator.detach()

        // 筛选数据
        categoryList.forEach {
            // Wallpaper types with no branch are dropped; for example, types [2, 5, 10] give two
            // tabs, one with a GravityWallpaperFragment and one with an InteractSelectionFragment,
            // at positions 0 and 1.
            when(it.wallpaperType) {
                2 -> {
                    categories.add(it)
                    fragments.add(GravityWallpaperFragment())
                }

                4 -> {
                    categories.add(it)
                    fragments.add(LandingItemFragment())
                }

                3 -> {
                    categories.add(it)
                    fragments.add(MagicItemFragment())
                }

                6 -> {
                    categories.add(it)
                    fragments.add(TouchWallpaperListFragment())
                }
                10 -> { // 精选
                    categories.add(it)
                    fragments.add(InteractSelectionFragment())
                }
            }


        }

        // The adapter receives the new fragment list first, so that attach builds the tabs from
        // the new page count.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
    }

    /**
     * Records the same analytics event whatever code the presenter passes.
     */
    override fun onValue(code: Int) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
    }

    override fun onVisible() {
        // Records nothing unless the main activity's tab index is 1.
        if (MainActivity.currentTabIndex != 1) return

        val curIndex = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
        // Returns when no categories are loaded or the selected index is past the list, because
        // the tab strip can be out of step with the list while it is being rebuilt.
        if (curIndex >= categories.size || categories.size == 0) return

        val categoryBean = categories[curIndex]
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                null,
                TextCodec.decode(""),
                categoryBean.name.toString()
            )
        )
    }

    override fun onInvisible() {
        // requireView throws when the fragment has no view; the catch swallows that and any other
        // exception, so logging cannot break a tab switch.
        try {
            val curIndex = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (curIndex >= fragments.size) return

            // Only pages that extend BaseFragment can log their name.
            if (fragments[curIndex] is BaseFragment) {
                (fragments[curIndex] as BaseFragment).logFragmentName()
            }
        } catch (e: Exception) {}
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
