/*
 * Shows a set of categories as tabs over a paged view, with one MagicItemFragment per category.
 * prepareViews creates the presenter and the adapter, and setupViews attaches the adapter and
 * builds the TabLayoutMediator. initListeners asks the presenter for categories, and the presenter
 * replies through this fragment's CategoryCallback methods. These lateinit fields are assigned in
 * prepareViews and setupViews, so those steps must run before initListeners or a callback touches
 * them. onCategoriesLoaded rebuilds the categories and fragments lists that the tab callback and
 * the adapter read.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_magic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CategoryCallback
import unnamed.HomeMessageEvent

class MagicFragment:BaseFragment(), CategoryCallback {
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private val categories = ArrayList<CategoryBean>()
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var presenter: HomePresenter

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initListeners() {
        super.initListeners()

        // Results come back through onCategoriesLoaded on success or onValue on failure.
        presenter.loadCategories(3);
    }

    override fun prepareViews() {
        super.prepareViews()
        // Registration lasts until onDestroy, not onDestroyView, so it spans the whole fragment
        // lifetime. The subscribed handler below does nothing.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter =
            ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun setupViews() {
        super.setupViews()
        vpHome.adapter = pagerAdapter
        vpHome.offscreenPageLimit = 2
        // The mediator calls this for each page to build a custom tab view from categories. The
        // bounds check skips positions with no loaded category yet. The tag keeps the tab's
        // position.
        tabLayoutMediator = TabLayoutMediator(magicTbHome, vpHome) { tab, position ->
            if (position < categories.size && context != null) {
                val category = categories[position]
                val tabText = category.name
                val tabView = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.text = tabText
                if (tabView != null) {
                    tabView.tag = position
                }
                // the first tab starts out highlighted
                if (position == 0) {
                    tabView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    tabView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }
                tab.customView = tabView
            }

        }

    }

    override fun loadInitialData() {
        super.loadInitialData()
        // Swaps each tab's text view between the selected style and the unselected style, and
        // records the last selected position.
        magicTbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)

                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)

                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                }

                selectedTabPosition = tab.position
            }
        })

        // tapping the no-network view retries loading the categories
        clNoNetRoot.setOnClickListener {
            // Re-running initListeners calls presenter.loadCategories again.
            initListeners()
        }
    }

    var selectedTabPosition = 0
    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(homeMessageEvent: HomeMessageEvent) {

    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {

        if (categories.size == 1) {
            magicTbHome.visibility = View.GONE
        }
        clNoNetRoot?.visibility = View.GONE
        // open on the category flagged as default
        var defaultPosition = 0
        for (i in 0 until categories.size) {
            if (categories[i].defaultShow) {
                defaultPosition = i
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        fragments.clear()
        categoryPopLayout?.setTabs(categories)
        // The mediator is detached while the lists change and attached again afterwards, so the
        // tabs are rebuilt from the new categories. Because the tab callback reads
        // this.categories, that list must be filled before attach.
        tabLayoutMediator.detach()
        for (i in 0 until categories.size) {
            fragments.add(MagicItemFragment(categories.get(i)))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()
        // Posting delays the jump until after the adapter change is handled. Passing false
        // switches without a scroll animation.
        vpHome?.post {
            vpHome?.setCurrentItem(defaultPosition, false)
        }
    }

    override fun onValue(errorCode: Int) {
        // Any error code shows the no-network view, and tapping it triggers a reload.
        clNoNetRoot?.visibility = View.VISIBLE
    }

    /**
     * Assigned in setupViews. onCategoriesLoaded calls detach and attach on it, so setupViews must
     * have run first.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

}
