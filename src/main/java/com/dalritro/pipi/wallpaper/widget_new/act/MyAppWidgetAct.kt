/*
 * Hosts a five-page widget browser: a ViewPager2 holding four MyWidgetFragment pages and one
 * WidgetCategoryFragment, paired with a tab strip through TabLayoutMediator. initObservers must
 * run before initView and initData, because it creates the lateinit adapter and mediator that both
 * of them use. initView must also install the adapter before initData attaches the mediator, since
 * attaching needs the pager to have an adapter. The fragments list is shared by reference with the
 * adapter and filled in initData; after that the tabs are rebuilt and styled by position. Clicks,
 * tab changes and closing are reported through AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppManager
import unnamed.CourseDialogLauncher
import unnamed.TextCodec

class MyAppWidgetAct : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }

    private var selectedTab = 0
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabMediator: TabLayoutMediator
    /**
     * Filled only in initData, and the same list instance is handed to the adapter, so its order
     * sets the page order; it must keep the same length as tabTitles, which onTabSelected indexes
     * by tab position.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabTitles = arrayOf(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode("") ,TextCodec.decode("") , TextCodec.decode(""))

    override fun initView() {
        // The guide link stays visible unless the essential-info value matches and the user is
        // logged in.
        if (TextCodec.decode("") == AppManager.getEssentialInfoValue() && AppConfigHelper.isLoggedIn()) {
            val tvGuide = findViewById<TextView>(R.id.tvGuide)
            tvGuide.visibility = View.GONE
        }
        findViewById<ViewPager2>(R.id.myWidgetPager).run {
            adapter =pagerAdapter
            // With five pages, a limit of 5 keeps every page alive: from page 0, pages 1 to 4 all
            // lie within range, so switching tabs never recreates a fragment.
            offscreenPageLimit = 5
        }
    }

    override fun setupListeners() {
        // The close button is looked up with a safe call, so a layout without it simply gets no
        // listener; the event is tracked before the activity finishes.
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    elementArea = TextCodec.decode(""),
                    element = TextCodec.decode(""),

                    control_type = TextCodec.decode(""),
                    control_content = TextCodec.decode(""),

                )
            )
            finish()
        }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    elementArea = TextCodec.decode(""),
                    element = TextCodec.decode(""),

                    control_type = TextCodec.decode(""),
                    control_content = TextCodec.decode(""),

                    )
            )
            CourseDialogLauncher.showWidgetCourse(this)
        }
        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view (see configureTab) skip the restyling but are
                    // still tracked.
                    tab.customView?.let {
                        it.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(this@MyAppWidgetAct, R.color.black)
                        )
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                    selectedTab = tab.position
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            elementArea = TextCodec.decode(""),
                            element = TextCodec.decode(""),

                            control_type = TextCodec.decode(""),
                            control_content = TextCodec.decode(""),
                            tab_name = tabTitles[tab.position]
                        )
                    )
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView==null){return}
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(TextCodec.decode(""))
                    )
                    // INVISIBLE rather than GONE keeps the indicator's layout space, so tab sizes
                    // stay the same when selection changes.
                    tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.INVISIBLE
                }

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }
        )
    }

    override fun initData() {
        // Detaching first lets attach rebuild every tab from the newly set fragments; attach calls
        // configureTab once per page, for positions 0 to 4.
        tabMediator.detach()

        fragments.add(MyWidgetFragment().apply { setWidgetKeyAndLoad(TextCodec.decode("")) })
        fragments.add(MyWidgetFragment().apply { setWidgetKeyAndLoad(TextCodec.decode("")) })
        fragments.add(MyWidgetFragment().apply { setWidgetKeyAndLoad(TextCodec.decode("")) })
        fragments.add(MyWidgetFragment().apply { setWidgetKeyAndLoad(TextCodec.decode("")) })
        // The fifth page is a category list limited to super widgets by superWidgetOnly.
        fragments.add(WidgetCategoryFragment().apply { categoryCode = TextCodec.decode(""); superWidgetOnly = true})
        // notifyItemRangeChanged(0, 5) refreshes all five positions so the pager shows the new
        // fragments.
        pagerAdapter.setFragments(fragments).notifyItemRangeChanged(0, fragments.size)
        tabMediator.attach()
        // Jump back to the first page once the pager has laid out the new fragments
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
            resetPagerPosition()
        }
    }

    override fun initObservers() {
        // Built while the shared list is still empty; initData fills it later and sets it again.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        tabMediator =
            TabLayoutMediator(findViewById(R.id.myWidgetTab), findViewById(R.id.myWidgetPager)) { tab, pos ->
                configureTab(tab, pos)
            }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_app_widget_new

    private fun resetPagerPosition() {
        findViewById<ViewPager2>(R.id.myWidgetPager)
            ?.setCurrentItem(0, false)
    }

    private fun configureTab(tab: TabLayout.Tab, pos: Int) {
        // Positions past the five titles get no custom view, so the selection listeners skip
        // restyling them.
        if (pos < tabTitles.size) {
            tab.customView = LayoutInflater.from(this)
                .inflate(R.layout.tab_item_common, null)?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[pos]
                    tag = pos
                    // Tab 0 is styled as selected when it is created, to match the pager's first
                    // page, which resetPagerPosition returns to.
                    if (pos == 0) {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(this@MyAppWidgetAct, R.color.black)
                        )
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
        }
    }
}
