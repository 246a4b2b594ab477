/*
 * Hosts the app's main screen: a ViewPager2 whose pages are the fragments held by
 * NatureTabProvider's FragmentHolder list, driven by a TabLayout through TabLayoutMediator with
 * paging by swipe turned off. initView builds the pager, gives each tab a custom view tagged with
 * its holder, and adds a listener that swaps icons, colours and weight and tells fragments they
 * are shown or hidden. initData creates the ad manager and presenter and registers for EventBus,
 * which onDestroy undoes. Subscribers switch pages, pass ad events to MainPopHelper and toggle the
 * desk panels from VIP info. The companion keeps the selected tab index across instances and
 * handles the button clicks.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import kotlinx.android.synthetic.main.activity_main.*
import unnamed.AdTagState
import unnamed.AdTaskParams
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppInfoReporter
import unnamed.AppManager
import unnamed.DailyFlagStore
import unnamed.DialogFactory
import unnamed.FragmentHolder
import unnamed.MainContract
import unnamed.MainPageEvent
import unnamed.MainPresenter
import unnamed.NatureTabProvider
import unnamed.NewUserGiftHelper
import unnamed.PageSelectEvent
import unnamed.ProductIdWhitelist
import unnamed.TextCodec
import unnamed.UserVipInfo
import unnamed.VipRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), MainContract {



    /**
     * Holds the label text of the last selected tab, read from its custom view in onTabSelected.
     */
    private var currentTabTitle: String? = null

    /**
     * Created in initData and kept for the activity's lifetime.
     */
    private var adManage: MainActivityAdManage? = null


    /**
     * Asks NatureTabProvider which holder index to open; getTabAt returns null for an out-of-range
     * index, so nothing is selected then, while a valid index runs onTabSelected.
     */
    private fun selectCurrentTab() {
        val tabIndex = NatureTabProvider.findFragmentIndex(tabBeanList)
        Tag.log(TextCodec.decode("") + tabIndex)
        tabLayout.getTabAt(tabIndex)?.select()
    }



    /**
     * Uses the companion's currentTabIndex, which outlives this instance; an index past the list's
     * end throws, is caught and only printed.
     */
    private fun showInitialFragment() {
        try {
            tabBeanList[currentTabIndex].fragment?.let {
                dispatchFragmentShow(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only BaseFragment pages get onVisible; any other fragment type is skipped.
     */
    private fun dispatchFragmentShow(fragment: Fragment) {
        if (fragment is BaseFragment) {
            fragment.onVisible()
        }
    }

    /**
     * Shows the button only when the channel equals one of two codec values and the loaded config
     * has a non-zero natureEnable; otherwise its visibility is left as the layout sets it.
     */
    private fun showNatureVideoButton() {
        if (ProductIdWhitelist.channel != TextCodec.decode("")
            && ProductIdWhitelist.channel != TextCodec.decode("")
        ) {
            return
        }
        if (AppConfigHelper.loadConfig().natureEnable == 0) {
            return
        }
        val ivNatureVideoRingtone = iv_btn_nature_video_ringtone
        ivNatureVideoRingtone.visibility = View.VISIBLE
        ivNatureVideoRingtone.setOnClickListener { openNatureWebView(ivNatureVideoRingtone, it) }
    }



    /**
     * State here is static, so a recreated MainActivity sees the tab index and ad flag left by the
     * previous one.
     */
    companion object {

        /** 当前选中的Tab位置 */
        var currentTabIndex: Int = 0

        /**
         * Set to true in initData and never cleared in this class.
         */
        var isAdReady: Boolean = false

        /** Whether a MainActivity is open. */
        fun isAlive(): Boolean = BaseActivity.activities.any { it is MainActivity }

        /** The open MainActivity. */
        val accessor: MainActivity
            get() = BaseActivity.activities.last { it is MainActivity } as MainActivity

        /**
         * Sends the user to the VIP page with a fresh EventHelper.
         */
        private fun showEventPanel(activity: MainActivity, v: View) {
            VipRouter.navigateToVip(activity, EventHelper())
        }

        private fun openDeskDetail(activity: MainActivity, v: View) {
            DeskAct.launch(activity)
        }

        /**
         * Setting deskClosed makes the UserVipInfo handler skip all later updates, so a closed
         * panel is not shown again while this instance lives.
         */
        private fun hideDeskPanel(activity: MainActivity, v: View) {
            activity.deskClosed = true
            activity.clDesk.visibility = View.GONE
        }

        /**
         * Same rule as hideDeskPanel, for the VIP version of the panel.
         */
        private fun hideVipPanel(activity: MainActivity, v: View) {
            activity.deskClosed = true
            activity.clDeskVip.visibility = View.GONE
        }

        private fun openFeedback(activity: MainActivity, v: View) {
            AppInfoReporter.reportPrefixInfo(activity)
        }

        /**
         * Finds the first holder with a MainFragment; if none exists nothing happens. Selecting
         * its tab runs onTabSelected, but if it is already selected TabLayout reports a reselect,
         * which does nothing here, so resetHomeTab is called on the home fragment either way.
         */
        private fun selectMainTab(activity: MainActivity) {
            var mainTabIndex = -1
            for (i in activity.tabBeanList.indices) {
                if (activity.tabBeanList[i].fragment is MainFragment) {
                    mainTabIndex = i
                    break
                }
            }
            if (mainTabIndex < 0) return
            activity.tabLayout.getTabAt(mainTabIndex)?.select()
            (activity.tabBeanList[mainTabIndex].fragment as? MainFragment)?.resetHomeTab()
        }

        /**
         * Called by TabLayoutMediator once per page. The holder's position field is used as the
         * unselected icon and offset as the selected one, tag is the label, and the holder is
         * stored as the view's tag so the listener can get it back.
         */
        private fun setupTabView(activity: MainActivity, tab: TabLayout.Tab, pos: Int) {
            val tabBean = activity.tabBeanList[pos]
            val view =
                LayoutInflater.from(activity)
                    .inflate(
                        if (AppConfigHelper.isLoggedIn()) R.layout.nature_main_tab_item else R.layout.main_tab_item,
                        null
                    )
            val icon = view.findViewById<ImageView>(R.id.main_iv_item_icon)
            val name = view.findViewById<TextView>(R.id.main_tv_item_name)
            icon.setImageResource(tabBean.position)
            name.text = tabBean.tag
            view.tag = tabBean
            tab.customView = view
            // Position 0 is styled as selected because initView selects tab 0 first; for example
            // with three tabs, tab 0 gets the selected colour (bold when logged out) and tabs 1
            // and 2 the unselected colour.
            val textColor: Int
            if (pos == 0) {
                if (AppConfigHelper.isLoggedIn()) {
                    textColor = ColorUtils.getColor(R.color.nature_main_tab_text_color_selected)
                } else {
                    name.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textColor = Color.parseColor(TextCodec.decode(""))
                }
            } else {
                if (AppConfigHelper.isLoggedIn()) {
                    textColor = ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect)
                } else {
                    name.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    textColor = Color.parseColor(TextCodec.decode(""))
                }
            }
            name.setTextColor(textColor)
        }

        /**
         * Opens the web page with the button's own context.
         */
        private fun openNatureWebView(ivNatureTabWebview: ImageView, view: View) {
            WebViewActivity.start(ivNatureTabWebview.context)
        }

        /**
         * Shows the main popups first, then selects the provider's tab, which can replace the tab
         * 0 selection made in initView.
         */
        private fun initPopHelperAndTab(activity: MainActivity) {
            activity.mainPopHelper.showMainPopups()
            activity.selectCurrentTab()
        }
    }

    /**
     * Built on first use, which is collectFragments in initView; the same list feeds the pager,
     * the tab views and the listener. Tab positions match pager pages only while every holder has
     * a fragment.
     */
    private val tabBeanList: ArrayList<FragmentHolder> by lazy {
        NatureTabProvider.getTabs()
    }

    /**
     * Holds the non-null fragments in tab order and is handed to the pager adapter.
     */
    val fragmentList = mutableListOf<Fragment>()


    /**
     * Back never finishes directly; it opens ExitDialog, which decides what follows.
     */
    override fun onBackPressed() {
        DialogFactory.DialogBuilder(this).setDialog(ExitDialog(this)).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.log(TextCodec.decode(""))
        super.onCreate(savedInstanceState)
    }

    /**
     * Undoes the EventBus registration made in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Being sticky, this event arrives even if it was posted before registration; removing it at
     * once stops it from being delivered again. Only a matching tag with adStatus 0 or 1 makes
     * MainPopHelper act as if resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: AdTagState) {
        Tag.log(TextCodec.decode("") + event)
        EventBus.getDefault().removeStickyEvent(event)
        if (event.tag == TextCodec.decode("")
            && (event.adStatus == 0 || event.adStatus == 1)
        ) {
            Tag.log(TextCodec.decode("") + event.adStatus)
            mainPopHelper.onActivityResumed()
        }
    }

    /** 当前界面是否处于可见状态 */
    private var started = false
    /**
     * Each start re-sends onVisible to the page at currentTabIndex, reports the pay status and
     * tells a selected WidgetFragment it is shown, found through the selected tab's view tag.
     */
    override fun onStart() {
        super.onStart()
        started = true
        showInitialFragment()
        reportPayStatus()
        // 通知当前已经显示的Fragment
        (tabLayout.getTabAt(tabLayout.selectedTabPosition)?.customView?.tag as? FragmentHolder)?.fragment?.let {
            if (it is WidgetFragment) {
                it.onHiddenChanged(false)
            }
        }
    }

    /**
     * Clears the flag that isStarted reports.
     */
    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Runs on every regain of focus, for example after a dialog closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // 窗口重新获得焦点时显示悬浮窗
            AppManager.showFloatWindowIfNeeded(this)
        }
    }

    /**
     * The feedback entry is shown only to logged-in users.
     */
    override fun initView() {
        rlFeedback.visibility = if (AppConfigHelper.isLoggedIn()) View.VISIBLE else View.GONE
        collectFragments()
        viewPager.adapter = ViewPagerFragmentAdapter(this).setFragments(fragmentList)
        // 禁止用户滑动
        viewPager.isUserInputEnabled = false

        // 设置ViewPager缓存数量
        viewPager.offscreenPageLimit = 10

        // 设置Tab的背景色
        tabLayout.setBackgroundColor(
            if (AppConfigHelper.isLoggedIn())
                ColorUtils.getColor(R.color.nature_main_tab_layout_background)
            else Color.WHITE
        )

        // The listener is added before attach, so tabs selected after that, including tab 0 below,
        // go through it; attach builds the tabs through setupTabView.
        TabLayoutMediator(
            tabLayout,
            viewPager
        ) { tab: TabLayout.Tab, position: Int ->
            setupTabView(
                this,
                tab,
                position
            )
        }.also { tabLayoutMediator ->
            tabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                // Tabs without a custom view are ignored; the pager jumps without animation and
                // the index is saved in the companion.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (null == tab.customView) return
                    viewPager.setCurrentItem(tab.position, false)
                    // 保存当前选中的Tab位置
                    currentTabIndex = tab.position

                    // Every custom view gets a FragmentHolder tag in setupTabView, so the cast
                    // holds for tabs made by the mediator.
                    val fragmentHolder = tab.customView?.tag as FragmentHolder
                    // 获取存在的fragment，如果满足则进行Tab点击后事件分发
                    fragmentHolder.fragment?.let {
                        if (it is BaseFragment) {
                            it.logFragmentName()
                        }
                        dispatchFragmentShow(it)
                    }
                    val tvItemName: TextView? = tab.customView?.findViewById(R.id.main_tv_item_name)
                    currentTabTitle = tvItemName?.text.toString()
                    tab.customView?.let {
                        // Selected tabs show the holder's offset icon; onTabUnselected puts back
                        // the position icon.
                        it.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(
                            fragmentHolder.offset
                        )
                    }
                    val textColor =
                        if (AppConfigHelper.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected) else Color.parseColor(
                            TextCodec.decode("")
                        )
                    val tvName: TextView? =
                        tab.customView?.findViewById(R.id.main_tv_item_name)
                    tvName?.setTextColor(textColor);
                    val tvSelectedName: TextView? =
                        tab.customView?.findViewById(R.id.main_tv_item_name)
                    tvSelectedName?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

                    // #region Special Handle
                    val selectedFragment = fragmentHolder.fragment
                    // ThemeFragment hides the theme hint and stores today's date through
                    // DailyFlagStore.
                    when (selectedFragment) {
                        // 通知WidgetFragment当前可见
                        is WidgetFragment -> {
                            (fragmentHolder.fragment as WidgetFragment).onHiddenChanged(false)
                        }

                        // 主题Fragment处理
                        is ThemeFragment -> {
                            themeHint.visibility = View.GONE
                            DailyFlagStore.saveTodayDate()
                        }
                    }
                    // The gift entry is released on either mine page and shown on every other tab.
                    if (selectedFragment is MineFragment || selectedFragment is NatureMineFragment) {
                        NewUserGiftHelper.release()
                    } else {
                        NewUserGiftHelper.show()
                    }
                    // endregion Special Handle
                }

                // Reverses onTabSelected's styling, and tells a WidgetFragment it is now hidden.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val fragmentHolder = tab.customView?.tag as FragmentHolder
                    tab.customView?.let {
                        it.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(
                            fragmentHolder.position
                        )
                    }
                    val textColor =
                        if (AppConfigHelper.isLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect) else Color.parseColor(
                            TextCodec.decode("")
                        )
                    val tvName: TextView? =
                        tab.customView?.findViewById(R.id.main_tv_item_name)
                    tvName?.setTextColor(textColor);
                    val tvSelectedName: TextView? =
                        tab.customView?.findViewById(R.id.main_tv_item_name)
                    tvSelectedName?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                    // #region Special Handle
                    when (fragmentHolder.fragment) {
                        // 通知WidgetFragment当前不可见
                        is WidgetFragment -> {
                            (fragmentHolder.fragment as WidgetFragment).onHiddenChanged(true)
                        }
                    }
                    // endregion Special Handle
                }

                // A reselect does nothing, so tapping the current tab has no effect.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
            tabLayoutMediator.attach()
            tabLayout.getTabAt(0)?.select()
        }
        
        
        // Posting waits until the pager has been laid out, so popups and the provider's tab choice
        // come after the tab 0 selection above.
        viewPager.post {
            initPopHelperAndTab(this)
        }
        
        
        // 付费用户不展示权益点位
        if (!AppConfigHelper.isPremiumUser()) {
            // Premium users skip this, so the gift view is never bound for them.
            val view: View = findViewById(R.id.free_and_promotional)
            NewUserGiftHelper.bindGiftView(view)
        }
        
        showNatureVideoButton()
    }

    /**
     * Defers selecting the home tab to the TabLayout's message queue.
     */
    fun postTabSetup() {
        tabLayout.post {
            selectMainTab(this)
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        imgDesk4NoVip.setOnClickListener { showEventPanel(this, it) }
        imgDesk4Vip.setOnClickListener { openDeskDetail(this, it) }
        imgDeskClose.setOnClickListener { hideDeskPanel(this, it) }
        imgDeskVipClose.setOnClickListener { hideVipPanel(this, it) }
        rlFeedback.setOnClickListener { openFeedback(this, it) }
    }

    /**
     * Set by both close buttons or setDeskClosed; while true, UserVipInfo events change nothing.
     */
    private var deskClosed: Boolean = false

    fun isDeskClosed(): Boolean {
        return deskClosed
    }

    fun setDeskClosed(closed: Boolean) {
        deskClosed = closed
    }

    fun isStarted(): Boolean {
        return started
    }

    fun setStarted(value: Boolean) {
        started = value
    }

    /**
     * Registers with EventBus after the presenter is attached, so handlers run with the presenter
     * in place.
     */
    override fun initData() {
        isAdReady = true
        adManage = MainActivityAdManage(this)
        presenter = MainPresenter()
        presenter?.attachView(this)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun onResult(code: Int) {
    }

    // #region Event
    private var presenter: MainPresenter? = null

    /**
     * 收集Fragment集合，方便事件分发
     */
    private fun collectFragments() {
        // Holders without a fragment are skipped, so fragmentList can be shorter than tabBeanList.
        tabBeanList.forEach { tabbean ->
            val f = tabbean.fragment
            if (null != f) {
                fragmentList.add(f)
            }
        }
    }


    /**
     * Setting the pager item makes TabLayoutMediator select the matching tab, so the tab
     * listener's styling follows. Errors such as a bad index are swallowed, and the activities
     * above this one are finished while this one stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageSelectEvent) {
        try {
            val targetTabIndex = event.position
            // 切换到目标Tab索引
            viewPager.setCurrentItem(targetTabIndex, false)
        } catch (e: Exception) {
            // 切换失败时忽略，不影响后续操作
        }
        
        // 关闭目标Activity及其之上的Activity
        ActivityUtils.finishToActivity(this, false)
    }

    /**
     * Forwards the ad task to MainPopHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdTaskParams) {
        mainPopHelper.onPageSelected(event)
    }

    /**
     * Any MainPageEvent makes MainPopHelper show a random insert ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MainPageEvent) {
        mainPopHelper.showRandomInsertAd()
    }

    /**
     * Logged-in users never see the panels. For example, with customerSwitch 1 and vip 0 the free
     * panel shows and the VIP panel hides, and any other vip value does the reverse; without
     * customerSwitch 1 or with null userInfo both stay as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipInfo) {
        if (deskClosed || AppConfigHelper.isLoggedIn()) {
            return
        }
        if (AdManager.adConfig?.customerSwitch == 1 && event.userInfo != null) {
            if (event.userInfo!!.vip == 0) {
                clDesk.visibility = View.VISIBLE
                clDeskVip.visibility = View.GONE
            } else {
                clDesk.visibility = View.GONE
                clDeskVip.visibility = View.VISIBLE
            }
        }
    }
    // #endregion Event

    private val mainPopHelper: MainPopHelper by lazy { MainPopHelper(this) }

    /** 上报用户支付宝安装状态 */
    private fun reportPayStatus() {
        // 检查支付宝是否安装
        val alipayState = PayManager.isRequiredAppInstalled()
        
        // Runs on every onStart; the last parameter is picked by whether PayManager finds the
        // required app installed.
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(if (alipayState) "" else "")
            )
        )
    }
}
