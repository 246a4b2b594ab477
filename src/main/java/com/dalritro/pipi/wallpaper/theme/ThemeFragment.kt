/*
 * Runs the theme page: it hosts a pager with one ThemeItemFragment per tab, a TabLayout whose tabs
 * use custom views, the user's avatar and two action buttons. ThemeRequester fetches the tab list
 * after initListeners asks for it, and answers through the ThemeTabListener callbacks. updateTabs
 * copies the list into tabBeans and fragments, and the lazy tabMediator then builds one tab per
 * page from tabBeans. EventBus ItemState events refresh the avatar from registration in
 * prepareViews until onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity

import kotlinx.android.synthetic.main.fragment_theme.*
import kotlinx.android.synthetic.main.layout_new_homt_tab_item.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.CourseDialogLauncher
import unnamed.ItemState
import unnamed.StringDecoder
import unnamed.ThemeRequester
import unnamed.ThemeTabListener
import unnamed.SessionConfig

/**
 * 主题页
 */
class ThemeFragment : BaseFragment(), ThemeTabListener {

    /**
     * Child pages in the same order as tabBeans, so a tab position indexes both lists.
     */
    private val fragments = mutableListOf<Fragment>()
    val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Created on first use in initListeners, with this fragment set as its result listener.
     */
    private val themePresenter by lazy {
        ThemeRequester().apply {
            tabListener = this@ThemeFragment
        }
    }
    /**
     * Copy of the last tab list; tabMediator reads each tab title from it by position.
     */
    private val tabBeans = ArrayList<ThemeTabBean>()

    override fun getLayoutId() = R.layout.fragment_theme

    override fun prepareViews() {
        super.prepareViews()
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setupViews() {
        super.setupViews()
        // Loads the avatar only when login info is stored; otherwise the image keeps its layout
        // default.
        AppConfigHelper.loginInfo()?.let { loadAvatar(it) }
        vpTheme.adapter = pagerAdapter
        // ViewPager2 keeps up to two pages on each side of the current one alive.
        vpTheme.offscreenPageLimit = 2
    }

    /**
     * 加载用户头像图片
     */
    fun loadAvatar(it: SessionConfig?) {
        // Nothing loads when the session or its snapshot is null; the snapshot's title is used as
        // the image source.
        it?.snapshot?.let {
            Glide.with(this).load(it.title).into(imgThemePhoto)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The tabs arrive later through updateTabs, or the request reports onLoadFailed.
        themePresenter.loadTabs()
    }

    override fun bindEvents() {
        super.bindEvents()
        tbTheme.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    // A selected tab gets the highlighted background and white text;
                    // onTabUnselected restores the light background and black text.
                    it.tvTabItem?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    it.tvTabItem?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                }
                // Reuses onInvisible to log the name of the child fragment now selected.
                onInvisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.tvTabItem?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    it.tvTabItem?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Records an analytics event, then opens the screen for customizing quick icons.
        srlCustomize.setOnClickListener {
            AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(
                eventName = StringDecoder.decode(
                    ""),
                pageName = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                sourcePageId = StringDecoder.decode("")))
            startActivity(Intent(requireContext(), UserCustomizeQuickIconActivity::class.java))
        }
        // Records an analytics event, then shows the theme tutorial dialog.
        themeUseTheTutorial.setOnClickListener {
            AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(
                eventName = StringDecoder.decode(
                    ""),
                pageName = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                sourcePageId = StringDecoder.decode("")))
            CourseDialogLauncher.showThemeCourse(requireContext(), true)
        }
    }

    override fun updateTabs(list: ArrayList<ThemeTabBean>) {
        // Replaces both lists, so each tab position still matches its fragment.
        tabBeans.clear()
        tabBeans.addAll(list)
        fragments.clear()
        tabBeans.forEach {
            fragments.add(ThemeItemFragment().apply { tabBean = it })
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Attaching makes the mediator create one tab per adapter page and run its configure
        // lambda for each.
        tabMediator.attach()
    }

    override fun onLoadFailed(code: Int) {
    }

    /**
     * Lazy, so tbTheme and vpTheme are looked up only when updateTabs first attaches it.
     */
    val tabMediator by lazy {
        TabLayoutMediator(tbTheme, vpTheme) { tab, pos ->
            if (pos < tabBeans.size) {
                val context = this.context
                val title = tabBeans[pos].name
                // The inflate is skipped when the fragment is detached and has no context.
                if (context != null) {
                    tab.customView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_new_homt_tab_item, null)?.apply {
                            this.tvTabItem?.text = title
                            this.tag = pos
                            // Only position 0 is styled as selected here, so the first tab looks
                            // selected from the start; the others keep the layout's default look.
                            if (pos == 0) {
                                this.tvTabItem?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                                this.tvTabItem?.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.white
                                    )
                                )
                            }
                        }
                }
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Sends a page-view analytics event each time the page becomes visible.
        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(
            eventName = StringDecoder.decode(
                ""),
            pageName = StringDecoder.decode(""),
            pageId = StringDecoder.decode("")))
    }

    override fun onInvisible() {
        // Any exception is swallowed, so logging never disrupts tab switching.
        try {
            val position = tbTheme.selectedTabPosition
            if (position < fragments.size) {
                val fragment = fragments[position]
                if (fragment is BaseFragment) {
                    fragment.logFragmentName()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs on the main thread because it updates the avatar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ItemState) {
        // When flag is set the avatar is reloaded from the event's session; otherwise it is reset
        // to the default head picture.
        if (event.flag) {
            loadAvatar(event.payloadRef)
        } else {
            Glide.with(this).load(R.mipmap.ic_mine_default_head_pic).into(imgThemePhoto)
        }
    }
}
