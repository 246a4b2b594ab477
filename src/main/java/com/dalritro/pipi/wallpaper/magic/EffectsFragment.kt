/*
 * Hosts a two-page ViewPager2, a MagicFragment and then a LandingWallpaperFragment, linked to a
 * tab strip that uses custom tab views. prepareViews fills the fragment list and builds the
 * adapter. setupViews attaches that adapter and a TabLayoutMediator that inflates a titled view
 * for each tab. bindEvents wires the add button, the no-network panel and a tab listener that
 * restyles tabs. The mediator and the listener share one styling: the selected tab gets a visible
 * indicator, 24f text and the selected color, and an unselected tab gets 18f text and the
 * unselected color.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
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
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import unnamed.TextCodec

class EffectsFragment : BaseFragment() {

    /**
     * Position of the last tab passed to onTabSelected; it starts at 0, and unselecting or
     * reselecting a tab leaves it unchanged.
     */
    var selectedTab = 0
    lateinit var mediator: TabLayoutMediator
    /**
     * Titles indexed by tab position; the mediator uses the list's size to decide which positions
     * get a custom tab view.
     */
    private val tabTitles = arrayListOf(TextCodec.decode(""), TextCodec.decode(""))

    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * The order of this list sets the order of the tabs: index 0 is the magic page and index 1 is
     * the landing page.
     */
    private val fragments = ArrayList<Fragment>()


    override fun getLayoutId(): Int = R.layout.layout_fragment_effects

    override fun prepareViews() {
        super.prepareViews()

        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())

        // pagerAdapter is lateinit, so setupViews can only read it after this method has run.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }


    override fun setupViews() {
        super.setupViews()

        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            adapter = pagerAdapter
            // With two pages, a limit of 2 keeps both page fragments alive while the other page is
            // shown.
            offscreenPageLimit = 2
        }
        mediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            context?.let {
                // A position without a title gets no custom view, and the listener's null check
                // then leaves that tab unstyled.
                if (position < tabTitles.size) {
                    val tabItemView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_main_tab_item, null)
                    tabItemView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                    tabItemView.tag = position
                    tab.customView = tabItemView
                    // Tab 0 is styled as selected when it is created because the pager starts on
                    // page 0; other tabs keep the layout's own styling until a tab event restyles
                    // them.
                    if (position == 0) {
                        tabItemView.findViewById<ImageView>(R.id.imgTabItem).visibility =
                            View.VISIBLE
                        tabItemView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                        tabItemView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_sel_home_tab
                            )
                        )
                    }
                }
            }
        }
        // Once attached, the mediator builds the tabs from the adapter's item count and keeps tabs
        // and pages in step from then on.
        mediator.attach()
    }


    /**
     * Opens MakeSelectorActivity; the clicked view is not used.
     */
    private fun onAddClicked(view: View) {
        startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
    }

    override fun bindEvents() {
        super.bindEvents()

        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener(this::onAddClicked)
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs that were built without a custom view are skipped.
                    if (tab.customView == null) return

                    tab.customView?.let {
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab)
                        )
                    }
                    selectedTab = tab.position
                }

                // Reverses the selected styling: the indicator is made INVISIBLE, so it still
                // takes up space, and the text goes to 18f in the unselected color.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return

                    tab.customView?.let {
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        it.findViewById<TextView>(R.id.tvTabItem)?.textSize = 18f
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_no_sel_home_tab
                            )
                        )
                    }
                }

                // Reselecting the current tab does nothing.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

            })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot)
            .setOnClickListener(this::onNoNetClicked)

    }

    private fun onNoNetClicked(view: View) {
        // A tap on the no-network panel is handed to the inherited initListeners.
        initListeners()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
