/*
 * Shows avatar categories as swipeable tabs, with one list page per category, a close button and a
 * toggle. The presenter reports back to this fragment through CategoryCallback. onCategoriesLoaded
 * then fills the pager adapter with one AvatarListFragment per category, and the tab mediator
 * builds a custom view for each tab. Every page receives the same AvatarManager, so the toggle
 * changes one shared level. The page at the pager's current item is asked to refresh through
 * onVisible whenever a tab is selected and whenever the host activity resumes.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_avatar_personalized.*
import unnamed.AnalyticsTracker
import unnamed.AvatarManager
import unnamed.CategoryCallback
import unnamed.TextCodec

class AvatarFragment : BaseFragment(), CategoryCallback {

    /**
     * Built lazily with this fragment as its callback, so its results arrive through
     * onCategoriesLoaded.
     */
    private val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    /**
     * One instance shared with every list page created in onCategoriesLoaded; the toggle writes
     * its level here.
     */
    private val switchState = AvatarManager()
    private val viewPagerAdapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(
            this
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_avatar_personalized
    }

    override fun initListeners() {
        super.initListeners()
        // Category loading starts here; the tabs and pages stay empty until onCategoriesLoaded is
        // called back.
        homePresenter.loadCategories(7)
    }

    override fun setupViews() {
        super.setupViews()
        vpCategory.adapter = viewPagerAdapter
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // while swiping.
        vpCategory.offscreenPageLimit = 3
    }

    override fun bindEvents() {
        super.bindEvents()

        ivClose.setOnClickListener {
            activity?.finish()
        }

        llSwitch.setOnClickListener {
            // The selected flag of tvSwitch is the only record of the toggle state. The label, the
            // level (1 when selected, 0 otherwise) and the tracked value all derive from it.
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = if (tvSwitch.isSelected) TextCodec.decode("") else TextCodec.decode("")
            switchState.setLevelAndNotify(if (tvSwitch.isSelected) 1 else 0)
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    if (tvSwitch.isSelected) TextCodec.decode("") else TextCodec.decode("")
                )
            )
        }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(tab, true)
                // Restyles the tab, then asks the page at vpCategory's current item to refresh.
                refreshCurrentFragment()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                setTabSelected(tab, false)
            }
        })
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // The mediator rebuilds the tabs whenever the adapter reports a change, so this lambda
        // runs once per page after notifyDataSetChanged below. The tabs and pages come from the
        // same list, so their indexes line up.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            val category = list[position]
            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.tab_item_common, null)
            tabView?.findViewById<TextView>(R.id.tvTabItem)?.text = category.name.orEmpty()
            tab.customView = tabView
            // Only position 0 starts styled as selected; the listener restyles tabs after that.
            setTabSelected(tab, position == 0)
        }.attach()

        // Each category becomes a new AvatarListFragment that holds that category and the shared
        // switchState.
        viewPagerAdapter.setFragments(list.mapTo(ArrayList<Fragment>()) { category ->
            AvatarListFragment().also {
                it.category = category
                it.avatarPresenter = switchState
            }
        }).notifyDataSetChanged()
    }

    /**
     * Does nothing for tabs without a custom view. Selected tabs get black text and a visible
     * indicator image. Unselected tabs get a decoded color and an INVISIBLE image, which still
     * takes up its layout space.
     */
    private fun setTabSelected(tab: TabLayout.Tab, isSelected: Boolean) {
        val customView = tab.customView ?: return
        val tvTab = customView.findViewById<TextView>(R.id.tvTabItem)
        val iv = customView.findViewById<ImageView>(R.id.imgTabItem)
        tvTab.setTextColor(if (isSelected) Color.BLACK else Color.parseColor(TextCodec.decode("")))
        iv.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }


    override fun onPageSelected(position: Int) {
    }

    private fun refreshCurrentFragment() {
        try {
            // Returns early when the view is gone or when the current item is past the adapter's
            // count, for example before any categories have loaded.
            if (vpCategory == null || vpCategory.currentItem >= viewPagerAdapter.itemCount) return
            // Any exception from fetching or notifying the page is printed and swallowed, so it
            // never reaches the tab listener or the lifecycle callback.
            val currentFragment = viewPagerAdapter.createFragment(vpCategory.currentItem)
            (currentFragment as? BaseFragment)?.onVisible()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Lazy, so the same observer instance is added in prepareViews and removed in onDestroy; it
     * refreshes the current page on every activity resume.
     */
    private val activityObserver: LifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                refreshCurrentFragment()
            }
        }
    }

    /**
     * Observes the host activity's lifecycle rather than the fragment's; nothing is registered if
     * the host is not an AppCompatActivity.
     */
    override fun prepareViews() {
        super.prepareViews()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }
}
