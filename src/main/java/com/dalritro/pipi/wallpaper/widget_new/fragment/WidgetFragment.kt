/*
 * Shows widget categories as swipeable pages with matching tabs, and reacts to widget saves with a
 * success dialog. A lazily built WidgetManager2 is bound to this fragment as its DetailCallback;
 * onWidgetListLoaded then builds one WidgetCategoryFragment per category that has widgets, fills
 * the pager and links the tabs to it. currentIndex and isShown are shared by the page-change
 * callback, onHiddenChanged and refreshCurrentFragment to decide when the visible page gets
 * refreshed. The EventBus registration made in prepareViews stays active until onDestroy, so save
 * events reach onMessageEvent only in that span.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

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
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import kotlinx.android.synthetic.main.fragment_widget_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.DetailCallback
import unnamed.DialogFactory
import unnamed.TextCodec
import unnamed.WidgetManager2
import unnamed.WidgetSource

class WidgetFragment : BaseFragment(), DetailCallback {

    /**
     * Built on first use and bound to this fragment, so the first access in loadData also sets up
     * the callback.
     */
    private val presenter by lazy {
        WidgetManager2().apply {
            bindDetail(this@WidgetFragment)
        }
    }

    private val adapter by lazy { ViewPagerFragmentAdapter(this@WidgetFragment) }

    /**
     * Last page that was settled on; -1 means none yet, so the first settled page always counts as
     * a change.
     */
    private var currentIndex = -1

    //是否是显示状态：true，若不是显示状态则当前页不支持自动刷新
    private var isShown = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list
    }

    override fun prepareViews() {
        super.prepareViews()
        // Paired with unregister in onDestroy; onMessageEvent receives events only while
        // registered.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        presenter.fetchWidgetListByCode()
    }

    override fun bindEvents() {
        super.bindEvents()

        vpCategory.adapter = adapter
        // ViewPager2 keeps up to two pages on each side of the current one alive instead of
        // recreating them.
        vpCategory.offscreenPageLimit = 2

        tvMyWidget.setOnClickListener(this::onMyWidgetClick)

        tvGuide.setOnClickListener(this::onGuideClick)

        // Tab styling relies on each tab having the custom view inflated from tab_item_common;
        // tabs without one are left untouched.
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                tab.customView?.let { customView ->
                    val tvTabItem = customView.findViewById<TextView>(R.id.tvTabItem)
                    tvTabItem?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    val imgTabItem = customView.findViewById<ImageView>(R.id.imgTabItem)
                    imgTabItem.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                tab.customView?.let { customView ->
                    val tvTabItem = customView.findViewById<TextView>(R.id.tvTabItem)
                    tvTabItem?.setTextColor(Color.parseColor(TextCodec.decode("")))
                    val imgTabItem = customView.findViewById<ImageView>(R.id.imgTabItem)
                    imgTabItem.visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Refreshes only once a swipe has fully stopped, not on every intermediate scroll state.
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Example: currentIndex is 0, the user swipes to page 1 and scrolling goes
                    // idle, so the page is refreshed if shown and currentIndex becomes 1; later
                    // idle states on page 1 do nothing.
                    if (vpCategory.currentItem != currentIndex) {
                        // isShown starts false and is set only in onHiddenChanged, so before the
                        // first show the index is still recorded but nothing is refreshed.
                        if (isShown) {
                            refreshCurrentFragment()
                        }
                        currentIndex = vpCategory.currentItem
                    }
                }
            }
        })


    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        val fragmentList = arrayListOf<Fragment>()
        val tabList = mutableListOf<String>()

        // Categories are paired with the first widgetInfoList entry sharing their categoryCode; a
        // null category list yields no pages.
        dto.widgetCategoryList?.forEach { category ->

            val widgetInfo = dto.widgetInfoList?.firstOrNull {
                it.categoryCode == category.categoryCode
            }

            // Categories without matching widget info get no page and no tab. For example, with
            // categories A, B and C where only A and C have info, the pages and tabs are A and C.
            if (widgetInfo == null) return@forEach

            val fragment = WidgetCategoryFragment()
            fragment.categoryCode = category.categoryCode ?: ""
            // sourceId takes the category name, not its code.
            fragment.sourceId = category.categoryName ?: ""
            fragment.submitWidgets(widgetInfo.widgetList ?: arrayListOf())

            fragmentList.add(fragment)
            tabList.add(category.categoryName ?: "")
        }

        // With nothing to show, the adapter and tabs keep whatever they had before.
        if (fragmentList.isEmpty() || tabList.isEmpty()) return
        adapter.setFragments(fragmentList).notifyDataSetChanged()

        // Runs the configuration lambda once per page position; the bounds check leaves tabs
        // beyond tabList without a custom view.
        TabLayoutMediator(
            tbCategory, vpCategory
        ) { tab, position ->
            if (position < tabList.size) {
                val view = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
                view?.let {
                    val tvTabItem = it.findViewById<TextView>(R.id.tvTabItem)
                    tvTabItem?.text = tabList[position]
                    // Tag holds the tab's position so the view can be mapped back to its page.
                    it.tag = position
                    // The first tab is styled as selected directly here, the same way
                    // onTabSelected styles it, since it starts out selected.
                    if (position == 0) {
                        tvTabItem?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                        it.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
                tab.customView = view
            }
        }.attach()

        // Posted so the pager has taken the new adapter contents before the item is changed; any
        // exception is printed and swallowed.
        vpCategory.post {
            try {
                // Picks the first category whose checkStatus is 1, for example statuses 0, 1, 0
                // give index 1; no match or a null list gives -1.
                val checkedIndex: Int = dto.widgetCategoryList?.indexOfFirst {
                    it.checkStatus != null && it.checkStatus == 1
                } ?: -1
                vpCategory.setCurrentItem(checkedIndex, false)
                // Recording the index here keeps the page-change callback from treating this jump
                // as a user swipe.
                currentIndex = checkedIndex
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Becoming visible through show/hide also refreshes the current page, because a swipe made
     * while hidden did not trigger one.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isShown = false
        } else {
            isShown = true
            refreshCurrentFragment()
        }
    }

    /**
     * 刷新当前页面
     */
    private fun refreshCurrentFragment() {
        try {
            // The synthetic view reference can be null once the view is gone, so this returns
            // early instead of failing.
            if (vpCategory == null) return
            // Skips an out-of-range item; otherwise it asks the adapter for the fragment at that
            // position and calls onVisible only if it is a WidgetCategoryFragment.
            if (vpCategory.currentItem >= adapter.itemCount) return
            (adapter.createFragment(vpCategory.currentItem) as? WidgetCategoryFragment)?.onVisible()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 保存Widget成功，展示保存成功弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetSource) {
        // Delivered on the main thread because the handler builds and shows a dialog.
        showSaveSuccessDialog(event)
    }

    private fun showSaveSuccessDialog(event: WidgetSource) {
        // Once the dialog's isGuideShown flag is set, no further save events are tracked or shown.
        if (SaveWidgetSuccessAndGuideDialog.isGuideShown) return
        //保存Widget成功弹窗—展示埋点
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                source = event.source,
                WIDGET_NAME = event.widgetCode
            )
        )
        // The dialog gets the event so it can describe the saved widget.
        DialogFactory.DialogBuilder(requireContext())
            .setDialog(SaveWidgetSuccessAndGuideDialog(requireContext(), event))
            .show()
    }

    // ----------------------------------------------------------------------------------------------- 点击事件 -----------------------------------------------------------------------------------------------

    private fun onGuideClick(v: View) {

        // Records the guide tap before opening the widget course.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )

        CourseDialogLauncher.showWidgetCourse(requireContext())
    }

    private fun onMyWidgetClick(v: View) {
        // Records the tap before opening the user's own widget list.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        MyAppWidgetAct.start(requireContext())
    }

    // ----------------------------------------------------------------------------------------------- 点击事件 -----------------------------------------------------------------------------------------------
}
