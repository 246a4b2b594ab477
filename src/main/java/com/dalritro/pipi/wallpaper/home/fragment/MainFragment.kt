/*
 * Hosts two HomeFragment pages in a ViewPager2 that is linked to a tab strip, and passes
 * visibility calls on to whichever page's tab is selected. prepareViews builds the page list and
 * adapter. setupViews reads that adapter, so it must run after prepareViews; it then attaches a
 * mediator that gives each tab an inflated custom view. bindEvents restyles tabs when the
 * selection changes, records the selected position in companion state and sets up the add, search
 * and no-network click handlers.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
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
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.AnalyticsTracker
import unnamed.DialogFactory
import unnamed.TextCodec

class MainFragment : BaseFragment() {


    //tab索引
    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances and survives view
         * recreation; only onTabSelected writes it here, and it starts at 0.
         */
        private var currentTabIndex = 0

        fun getTabIndex(): Int = currentTabIndex

        fun setTabIndex(index: Int) {
            currentTabIndex = index
        }

    }

    /**
     * List index equals tab and pager position; getCurrentTabFragment and resetHomeTab both index
     * into it by position.
     */
    private var fragments = mutableListOf<Fragment>()
    /**
     * One title per page; the mediator gives no custom view to a position at or past this size.
     */
    private val tabTitles = arrayListOf(TextCodec.decode(""), TextCodec.decode(""))
    /**
     * Assigned only in prepareViews; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

    override fun prepareViews() {
        super.prepareViews()
        // The pageType 0 page must stay at index 0, because resetHomeTab checks for pageType 0 at
        // that index before scrolling.
        fragments.add(HomeFragment().withPageType(0))
        fragments.add(HomeFragment().withPageType(1))
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = viewPagerAdapter
        // With only two pages, a limit of 2 keeps both page fragments alive while the other one is
        // shown.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        tabMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        )
        { tab, position ->
            val context = context
            // If this check fails, the tab gets no custom view, and both tab listeners then return
            // at once for that tab.
            if (position < tabTitles.size && context != null) {
                val customView =
                    LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
                val tvTabItem = customView.findViewById<TextView>(R.id.tvTabItem)
                val title = tabTitles[position]
                tvTabItem.text = title
                customView.tag = position
                tab.customView = customView

                // Position 0 gets the selected style up front because the pager starts on item 0;
                // this styling matches onTabSelected and onTabUnselected, so a change to one needs
                // the same change in the others.
                if (position == 0) {
                    tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvTabItem.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.bg_common_button)
                    )
                    tvTabItem.textSize = 22f
                } else {
                    tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    // Color.parseColor throws IllegalArgumentException if the decoded text is not
                    // a valid color string.
                    tvTabItem.setTextColor(Color.parseColor(TextCodec.decode("")))
                    tvTabItem.textSize = 18f
                }
            }
        }
        // Attaching builds the tabs from the pager's adapter, so the adapter has to be set first,
        // as it is above.
        tabMediator.attach()

    }

    override fun bindEvents() {
        super.bindEvents()
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            DialogFactory.Builder(requireContext())
                .asCustom(MakeWallpaperDialog(requireActivity()))
                .show()
        }


        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    setTabIndex(tab.position)
                    tab.customView?.let {
                        val tvTabItem = it.findViewById<TextView>(R.id.tvTabItem)
                        tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tvTabItem.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.bg_common_button)
                        )
                        tvTabItem.textSize = 22f
                    }
                    // Both calls find their fragment through selectedTabPosition, which already
                    // points at the new tab, and onVisible then does nothing unless
                    // MainActivity.currentTabIndex is 0.
                    onInvisible()
                    onVisible()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.let {
                        val tvTabItem = it.findViewById<TextView>(R.id.tvTabItem)
                        tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        tvTabItem.setTextColor(Color.parseColor(TextCodec.decode("")))
                        tvTabItem.textSize = 18f
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

            })

        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Tapping the no-network area runs initListeners again.
            initListeners()
        }

        requireView().findViewById<FrameLayout>(R.id.flSearch)
            .setOnClickListener {
                // The analytics event is sent before the search screen opens.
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
                // Called right after startActivity so the custom enter and exit animations apply
                // to this transition.
                requireActivity().overridePendingTransition(
                    R.anim.activity_enter,
                    R.anim.activity_exit
                )
            }
    }

    override fun onVisible() {
        //仅当主界面停留在首个标签时才分发
        if (MainActivity.currentTabIndex != 0) {
            return
        }
        getCurrentTabFragment()?.onVisible()
    }

    override fun onInvisible() {
        getCurrentTabFragment()?.onInvisible()
    }


    /**
     * Resolves to null when there is no view (requireView throws), when the page is not a
     * BaseFragment, or when no tab is selected: selectedTabPosition is then -1, which passes the
     * size check, and fragments[-1] throws an exception that is caught here.
     */
    private fun getCurrentTabFragment() =
        try {
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)?.let {
                val index = it.selectedTabPosition
                if (index < fragments.size) {
                    val resultFragment = fragments[index]
                    if (resultFragment is BaseFragment) {
                        resultFragment
                    } else {
                        null
                    }

                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }


    /**
     * Jumps to page 0 without animation, then scrolls only if that page has pageType 0;
     * fragments[0] throws if prepareViews has not filled the list, and the cast throws for a page
     * that is not a HomeFragment.
     */
    fun resetHomeTab() {
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
        (fragments[0] as HomeFragment?)?.let {
            if (it.pageType == 0) {
                it.scrollToCategory()
            }
        }
    }

}
