/*
 * Shows one theme's contents as three swipeable pages (wallpapers, icons, widgets), each paired
 * with a custom tab whose title starts with that section's item count. initObservers needs to run
 * before initData, since it reads themeBean from the intent and rebuilds the titles that the
 * fragments and tab labels use. initView needs to run before initData, because it creates the
 * mediator that initData attaches. Selecting a tab swaps its text colour and shows its underline,
 * and deselecting reverses both.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.TypeHolder

class ThemeSetAct : BaseActivity() {

    /**
     * Created in initView and attached in initData, so using it before initView throws an
     * uninitialized-property error.
     */
    lateinit var mediator : TabLayoutMediator

    private val fragments = mutableListOf<Fragment>()

    /**
     * Starts with three fixed decoded labels, which stay in use only if reading the theme in
     * initObservers fails.
     */
    private val titles = arrayListOf(
        TextCodec.decode(""),
        TextCodec.decode(""), TextCodec.decode("")
    )


    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }

    /**
     * Stays null when the intent has no ThemeBean extra, and each fragment is then given a null
     * theme.
     */
    var themeBean: ThemeBean? = null

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 posts a TypeHolder event, telling EventBus subscribers to refresh.
        if (requestCode == 100) {
            EventBus.getDefault().post(TypeHolder())
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                action = TextCodec.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: TextCodec.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = pagerAdapter
        // A limit of 3 keeps all three pages alive while any one of them is shown.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        // The callback runs once per page when attach is called and reads titles at that moment,
        // so titles must already be filled in.
        mediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSet),
            findViewById<ViewPager2>(R.id.vpThemeSet)
        ) { tab, position ->
            if (position < titles.size) {
                val tabView = LayoutInflater.from(this).inflate(
                    R.layout.tab_theme_set, null
                )
                val tabTitle = titles[position]
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
                tabView.tag = position
                tab.customView = tabView
                // Page 0 is the first tab selected, so it gets the selected colour and underline
                // when built, matching what onTabSelected applies.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(TextCodec.decode(""))
                    )
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs that have no custom view yet cannot be styled, so they are skipped.
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    // GONE hides the underline and frees its space, so only the selected tab shows
                    // a line.
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }
        )
    }

    override fun initData() {
        super.initData()
        fragments.add(ThemeSetImgWallpaperItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeSetIconItemFragment().apply {
            theme = themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = themeBean
        })
        // Passes the three fragments in the same order as titles, so page i and tab i describe the
        // same section.
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
        mediator.attach()
    }

    override fun initObservers() {
        super.initObservers()

        try {
            // If the extra is missing, a null cast throws before titles.clear(), and the catch
            // then leaves the default titles in place.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.themeExtraKey) as ThemeBean
            // For example, a theme with 5 wallpapers gives a first title made of "5" followed by
            // the decoded suffix.
            titles.clear()
            // Each tab title starts with the item count of its section
            titles.add("${themeBean?.wps?.size ?: TextCodec.decode("")}${TextCodec.decode("")}")
            titles.add("${themeBean?.apps?.size ?: TextCodec.decode("")}${TextCodec.decode("")}")
            titles.add("${themeBean?.widgets?.size ?: TextCodec.decode("")}${TextCodec.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    /**
     * Returning false is passed to BaseActivity; this screen closes through imgClose, which calls
     * finish().
     */
    override fun isBackEnabled(): Boolean {
        return false
    }
}
