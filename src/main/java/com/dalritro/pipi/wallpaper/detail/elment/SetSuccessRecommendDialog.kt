/*
 * Shows a full-screen popup after a set succeeds, offering tabs of recommendations and, for two
 * scenes, a voice on/off switch. onCreate first binds the ViewPager2 adapter and builds a
 * TabLayoutMediator in setupVoiceSwitch. It then wires the click and tab listeners and asks
 * WallpaperRepository for the tab list, keyed by the scene's option type. When the list arrives,
 * populateTabs fills tabNames and fragments in step and only then attaches the mediator, which
 * calls configureTab for each page. A recommendation click in any tab dismisses the popup and is
 * forwarded to setSuccessRecommendClickCallback, while show and dismiss post ad events when
 * DetailActivity.isSetSuccessEnabled allows it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus

import unnamed.AdClosedEvent
import unnamed.AdShowEvent
import unnamed.AnalyticsTracker
import unnamed.RecommendClickListener
import unnamed.StringDecoder
import unnamed.WallpaperRepository

class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {
    /**
     * Receives the item and its source page code after a recommendation click, and is invoked only
     * after dismiss has been called. When it is null, a click just closes the popup.
     */
    var setSuccessRecommendClickCallback: RecommendClickListener? = null

    /**
     * Kept index-aligned with fragments: entry i names the tab for page i, and trackTabSelect
     * reads it by tab position.
     */
    private var tabNames = mutableListOf<String>()
    private var fragments = mutableListOf<Fragment>()
    /**
     * Built in setupVoiceSwitch but attached only in populateTabs, so tabs appear only once the
     * data has loaded.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    private val dataLoader = WallpaperRepository()
    /**
     * Created on first access, which happens in setupVoiceSwitch when the pager adapter is bound.
     */
    private val vpAdapterLazy = lazy {
        ViewPagerFragmentAdapter(this.activity)
    }
    private val vpAdapter get() = vpAdapterLazy.value

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_success_recommend
    }

    /**
     * setupVoiceSwitch must run before loadTabData, because populateTabs fills the adapter and
     * attaches the mediator that setupVoiceSwitch creates. If tabLayoutMediator were still null,
     * attach would be skipped and no tabs would show.
     */
    override fun onCreate() {
        super.onCreate()
        setupVoiceSwitch()
        setupListeners()
        loadTabData()
    }

    /**
     * Picks the request key for the recommendation tabs from the scene. DECORATE_WALLPAPER,
     * DYNAMIC_WALLPAPER, TEXT_LOCK and DESKTOP_THEME each have their own branch, and every other
     * scene falls to else.
     */
    private fun getOptionType(): String {
        return when (setSuccessScene) {
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    private fun setupListeners() {
        val dialog = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v -> onImgCloseClick(dialog, v) }

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is ignored, so nothing is tracked or restyled.
                if (tab == null) return
                trackTabSelect(tab)
                tab.customView?.apply {
                    // Selected styling changes the text colour and shows the indicator image.
                    // onTabUnselected reverses both, using INVISIBLE so the tab keeps its size.
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener { v -> onOpenVoiceClick(dialog, v) }
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener { v -> onCloseVoiceClick(dialog, v) }
    }

    private fun loadTabData() {
        // A null list is dropped, which leaves the mediator unattached and the pager empty.
        dataLoader.getRecommendTabs(getOptionType()) { list ->
            list?.let { onTabListLoaded(this, it) }
        }
    }

    override fun onShow() {
        super.onShow()
        // AdShowEvent and AdClosedEvent are gated by the same check, so each show event is paired
        // with a closed event as long as the setting does not change in between.
        if (DetailActivity.isSetSuccessEnabled()) {
            EventBus.getDefault().post(AdShowEvent())
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (DetailActivity.isSetSuccessEnabled()) {
            EventBus.getDefault().post(AdClosedEvent())
        }
    }

    /**
     * Handlers that take the dialog as an explicit argument and reach its private members.
     */
    companion object {
        fun onTabListLoaded(dialog: SetSuccessRecommendDialog, list: List<SetSuccessRecommendTabBean>) {
            dialog.populateTabs(list)
        }

        // Fills the custom view of a tab; the first tab starts out highlighted
        private fun configureTab(dialog: SetSuccessRecommendDialog, tab: TabLayout.Tab, i: Int) {
            // Positions beyond tabNames get no custom view, and a missing context also leaves the
            // tab without one.
            if (i < dialog.tabNames.size) {
                val str = dialog.tabNames[i]
                if (dialog.context == null) return
                val tabItemView = LayoutInflater.from(dialog.context)
                    .inflate(R.layout.tab_item_set_success_recommend, null)
                tabItemView?.findViewById<TextView>(R.id.tvTabItem)?.text = str
                tab.customView = tabItemView
                // The first page starts selected, so its view gets the same styling onTabSelected
                // applies.
                if (i == 0) {
                    tabItemView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabItemView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
                }
            }
        }

        private fun onCloseVoiceClick(view: SetSuccessRecommendDialog, v: View) {
            // Highlights the close option, then for DYNAMIC_WALLPAPER sets
            // WallPaperModuleHelper.detain to true and for TEXT_LOCK calls
            // TextLockManager.resetTutorialShown. Other scenes only change the look.
            view.updateVoiceSwitch(false)
            when (view.setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.detain = true
                }
                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.resetTutorialShown()
                }
                else -> {}
            }
        }

        fun trackTabSelected(dialog: SetSuccessRecommendDialog, tab: TabLayout.Tab) {
            dialog.trackTabSelect(tab)
        }

        private fun onOpenVoiceClick(view: SetSuccessRecommendDialog, v: View) {
            // Mirror of onCloseVoiceClick: it highlights the open option, sets detain to false for
            // DYNAMIC_WALLPAPER, and calls markTutorialShown for TEXT_LOCK.
            view.updateVoiceSwitch(true)
            when (view.setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.detain = false
                }
                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.markTutorialShown()
                }
                else -> {}
            }
        }

        private fun onImgCloseClick(view: SetSuccessRecommendDialog, v: View) {
            // Tracks the close tap before dismissing the popup.
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            view.dismiss()
        }
    }

    private fun trackTabSelect(tab: TabLayout.Tab) {
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                tab_id = tabNames[tab.position]
            )
        )
    }


    private fun populateTabs(list: List<SetSuccessRecommendTabBean>) {
        for (bean in list) {
            // Beans missing either tabCode or tabName are skipped entirely, so neither list gets
            // an entry and page positions stay aligned with names. For example, two valid beans
            // out of three yield two pages and two tabs.
            if (!TextUtils.isEmpty(bean.tabCode) && !TextUtils.isEmpty(bean.tabName)) {
                tabNames.add(bean.tabName!!)
                val fragment = SetSuccessRecommendItemFragment()
                fragment.fromPage = bean.tabCode!!
                // Each page fragment gets the bean and scene this popup was opened with, and its
                // own tabCode as fromPage.
                fragment.selectedBean = this.bean
                fragment.scene = setSuccessScene
                fragment.listener = object : RecommendClickListener {
                    override fun onRecommendClick(item: BaseBean, fromPage: String) {
                        // Dismisses before forwarding, so the caller's handler runs with the popup
                        // already closing.
                        dismiss()
                        setSuccessRecommendClickCallback?.onRecommendClick(item, fromPage)
                    }
                }
                fragments.add(fragment)
            }
        }
        // Fragments must be in the adapter before attach, since the mediator builds one tab per
        // adapter item and calls configureTab for each. An empty list attaches with no tabs.
        vpAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    // Highlights either the "open" or the "close" voice option
    private fun updateVoiceSwitch(enabled: Boolean) {
        // true highlights the open option (tv22, img22, and flOpenVoice with the bordered
        // background) and dims the close option. false does the reverse.
        if (enabled) {
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)

            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    private fun setupVoiceSwitch() {
        // Only DYNAMIC_WALLPAPER and TEXT_LOCK show the voice switch. Its initial state comes from
        // the inverse of isFirstLaunch or from isTutorialShown, respectively.
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(!WallPaperModuleHelper.isFirstLaunch())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(TextLockManager.isTutorialShown())
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        // Binding the adapter here forces vpAdapterLazy to create it before the mediator is built
        // from the same pager.
        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        val dialog = this
        tabLayoutMediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), findViewById<ViewPager2>(R.id.viewPager)) { tab, i -> configureTab(dialog, tab, i) }
    }
}
