/*
 * Runs the wallpaper search screen and feeds every search term to two result pages at once. A term
 * can come from the keyboard's search action, a hot-word tile or a history chip, and each of these
 * ends in performSearch. performSearch resets searchState, stores the term in a persisted history
 * capped at ten entries, and passes the term to both WallpaperList4SearchFragment pages. Each page
 * reports back through an EventBus BelongState. Once both pages have reported, onMessageEvent
 * picks which tab to show and hides the progress bar. Hot words come from WallPaperRepository
 * through the showSearchGuess callback. The presenter and the fragments are created in
 * initObservers and used later in initData and performSearch, so initObservers must run first.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.BelongState
import unnamed.SearchState
import unnamed.SearchView
import unnamed.TextCodec
import unnamed.WallPaperRepository

/**
 * 搜索页(使用mvp结构)
 *
 */
class SearchActivity : com.dalritro.pipi.wallpaper.base.BaseActivity(), SearchView {

    /**
     * Assigned in initObservers and registered there as the search-guess listener, so its
     * fetchSearchGuess result comes back through showSearchGuess; using it before initObservers
     * throws an uninitialized-property error.
     */
    private lateinit var presenter: WallPaperRepository

    /**
     * 适配器
     */
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /**
     * Hot-word tiles, laid out as a two-column grid in setupRecyclers.
     */
    private val guessAdapter by lazy { SearchGuessListAdapter() }
    /**
     * History chips, laid out by a wrapping flexbox in setupRecyclers and filled from the JSON
     * stored by saveSearchHistory.
     */
    private val historyAdapter by lazy { SearchHistoryListAdapter() }
    /**
     * Page order matters: index 0 and index 1 are the ViewPager pages that onMessageEvent switches
     * between, and performSearch walks this list to start each search.
     */
    private val fragments = ArrayList<androidx.fragment.app.Fragment>()

    /**
     * 媒介者
     */
    lateinit var tabMediator: TabLayoutMediator

    /**
     * Indexed by tab position in the mediator callback, so it must have at least as many entries
     * as fragments has pages.
     */
    private val titles = arrayOf(TextCodec.decode(""), TextCodec.decode(""))

    /**
     * Holds one result flag per page; onMessageEvent treats -1 as not yet reported, 0 as empty and
     * 1 as having data, and performSearch calls reset() before every new search.
     */
    var searchState = SearchState()

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the custom exit animation replaces the default one for
        // this close.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun initObservers() {
        super.initObservers()
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""),
                actionType = TextCodec.decode("")
            )
        )
        // Registered here and unregistered in onDestroy so the BelongState subscriber only
        // receives events while the activity exists.
        EventBus.getDefault().register(this)
        presenter = WallPaperRepository()
        presenter.setSearchGuessListener(this)

        // The two pages differ only by channel id (0 and 1); the pager adapter receives the same
        // list the search loop uses.
        fragments.add(WallpaperList4SearchFragment().withChannelId(0))
        fragments.add(WallpaperList4SearchFragment().withChannelId(1))
        pagerAdapter.setFragments(fragments)

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 监听两个列表的搜索结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: BelongState) {
        // A belongType of 0 updates the first page's flag and 1 updates the second; any other
        // belongType leaves searchState unchanged but still reaches the decision below.
        if (state.belongType == 0) {
            if (state.hasData) {
                searchState.firstState = 1
                com.dalritro.pipi.wallpaper.base.constants.Tag.log(TextCodec.decode(""))
            } else {
                searchState.firstState = 0
                com.dalritro.pipi.wallpaper.base.constants.Tag.log(TextCodec.decode(""))
            }
        }
        if (state.belongType == 1) {
            if (state.hasData) {
                searchState.secondState = 1
                com.dalritro.pipi.wallpaper.base.constants.Tag.log(TextCodec.decode(""))
            } else {
                searchState.secondState = 0
                com.dalritro.pipi.wallpaper.base.constants.Tag.log(TextCodec.decode(""))
            }
        }


        // The tab is chosen only after both pages have reported. Page 1 is picked only when the
        // first page is empty and the second has data, for example first=0, second=1. Every other
        // pair, such as both empty or both with data, falls back to page 0. The progress bar shown
        // by performSearch is hidden only here, so it stays visible until both flags leave -1.
        if (searchState.firstState != -1 && searchState.secondState != -1) {
            if (searchState.firstState == 0 && searchState.secondState == 1) {
                vpSearch.setCurrentItem(1, false)
                com.dalritro.pipi.wallpaper.base.constants.Tag.log(
                    TextCodec.decode("")
                )
            } else {
                vpSearch.setCurrentItem(0, false)
                com.dalritro.pipi.wallpaper.base.constants.Tag.log(
                    TextCodec.decode("")
                )
            }
            AppConfigHelper.hideProgressBar(this)
        }

    }


    override fun onStop() {
        super.onStop()
        // Closes the soft keyboard whenever the screen stops being visible, for example when a
        // hot-word tap opens another activity.
        KeyboardUtils.hideSoftInput(edtSearch)
    }

    fun onPageChanged(position: Int) {

    }

    override fun initView() {
        super.initView()
        setupRecyclers()
        vpSearch.adapter = pagerAdapter
        // Keeps one neighbouring page alive, which with two pages keeps both pages around.
        vpSearch.offscreenPageLimit = 1
        // Builds a custom view for each tab. Position 0 starts selected, so it gets the selected
        // style: indicator visible, its own colour and bold text. The other position gets the
        // unselected colour. These styles must match the ones the tab listener in setupListeners
        // applies later.
        tabMediator =
            TabLayoutMediator(tbSearch, vpSearch) { tab, position ->
                val v = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
                val title = titles[position]
                v.findViewById<TextView>(R.id.tvTabItem).text = title
                v.tag = position
                if (position == 0) {
                    v.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val fontColor = Color.parseColor(TextCodec.decode(""))
                    v.findViewById<TextView>(R.id.tvTabItem).setTextColor(fontColor)
                    v.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    val fontColor = Color.parseColor(TextCodec.decode(""))
                    v.findViewById<TextView>(R.id.tvTabItem).setTextColor(fontColor)
                }
                tab.customView = v

            }
        // Must come after vpSearch.adapter is set, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        tabMediator.attach()

    }

    override fun initData() {
        super.initData()
        // The reply arrives asynchronously in showSearchGuess; history is read at the same time
        // from SharedPreferences.
        presenter.fetchSearchGuess()
        loadSearchHistory()
        initData2()
        loadAd()
    }

    override fun setupListeners() {
        super.setupListeners()

        tvSearchCancel.setOnClickListener {
            onBackPressed()
        }

        // 监听tab切换
        tbSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            // Applies the same selected styling that initView gives position 0, so the look stays
            // the same after the user switches tabs.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val fontColor = Color.parseColor(TextCodec.decode("DndwCH4FdAIB"))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(fontColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout
                    // does not shift when selection changes.
                    it.findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val fontColor = Color.parseColor(TextCodec.decode("DgYFCH4FdAIB"))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(fontColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        })

        // 监听搜索图标
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed so a term of only spaces becomes empty and is rejected by performSearch
                // with a toast; returning true consumes the search action, and any other action
                // returns false so the default handling runs.
                val inputValue = edtSearch.text.trim().toString()
                AnalyticsTracker.track2(
                    TextCodec.decode(""), AnalyticsTracker.buildParams(
                        TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode(""),
                        inputValue
                    )
                )
                performSearch(inputValue)
                return@setOnEditorActionListener true
            }
            false
        }

        imgSearchHistoryDelete.setOnClickListener {
            // Overwrites the stored history with an empty string, which both loadSearchHistory and
            // saveSearchHistory treat as no history; the adapter keeps its items and only the
            // group is hidden.
            SPUtils.getInstance().put(TextCodec.decode(""), "")
            groupHistory.visibility = View.GONE
        }

        guessAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as SearchGuessItem
            val itemType = item.type
            // For non-premium users, a tile of type 1 opens the transparent wallpaper screen, type
            // 2 opens the touch wallpaper list, and any other non-zero type does nothing; each of
            // these returns without searching. Premium users, and type 0 for everyone, fall
            // through to a normal search by guessName.
            if (itemType!=0) {
                if (!AppConfigHelper.isPremiumUser()) {
                    if (itemType == 1) {
                        //透明壁纸
                        startActivity(Intent(this, TransparentActivity::class.java))
                    } else if (itemType == 2) {
                        //指尖壁纸
                        TouchWallpaperListAct.start(this, PageTag.SEARCH)
                    }
                    return@setOnItemClickListener
                }
            }
            val inputValue = item.guessName
            if (!TextUtils.isEmpty(inputValue)) {
                edtSearch.setText(inputValue)
                // The !! cannot fail here, because TextUtils.isEmpty returns true for null and
                // that case was already excluded; the cursor is placed after the last character.
                edtSearch.setSelection(inputValue!!.length)
                AnalyticsTracker.track2(
                    TextCodec.decode(""), AnalyticsTracker.buildParams(
                        TextCodec.decode(""), TextCodec.decode(""),
                        TextCodec.decode(""), TextCodec.decode(""),
                        inputValue
                    )
                )
                performSearch(inputValue)
            }
        }

        // Searching a history chip also runs saveSearchHistory, which moves that term to the front
        // of the stored list.
        historyAdapter.setOnItemClickListener { adapter, _, position ->
            val inputValue =
                (adapter.data[position] as SearchHistoryBean).name
            if (!TextUtils.isEmpty(inputValue)) {
                edtSearch.setText(inputValue)
                edtSearch.setSelection(inputValue.length)
                performSearch(inputValue)
            }
        }

        edtSearch.setOnClickListener {
            // 显示光标
            edtSearch.isCursorVisible = true
        }

        imgSearchInputClear.setOnClickListener {
            // 显示光标
            edtSearch.isCursorVisible = true
            // Clearing the text fires afterTextChanged below, which hides this clear button again.
            edtSearch.setText("")
            // 显示软键盘
            KeyboardUtils.showSoftInput(edtSearch)
        }

        // 监听输入框输入
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The clear button is shown only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s.toString())) {
                    imgSearchInputClear.visibility = View.GONE
                } else {
                    imgSearchInputClear.visibility = View.VISIBLE
                }
            }
        })

        imgSetTransparentWallpaper.setOnClickListener {
            startActivity(Intent(this, TransparentActivity::class.java))
        }
    }

    /**
     * 初始化列表数据
     */
    private fun setupRecyclers() {
        // Two columns, scrolling vertically, not reversed.
        val guessManager = GridLayoutManager(
            this,
            2, GridLayoutManager.VERTICAL, false
        )
        rcvGuessList.layoutManager = guessManager
        rcvGuessList.adapter = guessAdapter

        // Chips flow left to right and wrap onto new rows, so terms of different lengths pack
        // tightly.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rcvSearchHistoryList.layoutManager = flexboxLayoutManager
        rcvSearchHistoryList.adapter = historyAdapter

    }


    override fun showSearchGuess(dataList: SearchGuessParentBean?) {
        // A null reply changes nothing. An empty tips or placeholder falls back to a fixed default
        // text. The hot-word group is hidden when configHotWords is null or empty.
        dataList ?: return
        val tips = dataList.tips
        tvGuessTitle.text =
            if (TextUtils.isEmpty(tips)) TextCodec.decode("") else tips
        val inputPlaceholder = dataList.inputPlaceholder
        edtSearch.hint =
            if (TextUtils.isEmpty(inputPlaceholder)) TextCodec.decode("") else inputPlaceholder
        val list = dataList.configHotWords

        if (list != null && list.isNotEmpty()) {
            groupGuessList.visibility = View.VISIBLE
            guessAdapter.setList(list)
        } else {
            groupGuessList.visibility = View.GONE
        }
    }

    /**
     * 执行搜索任务
     */
    private fun performSearch(inputResultParam: String) {
        // An empty term stops here with a toast, before the progress bar, state reset or history
        // save.
        if (TextUtils.isEmpty(inputResultParam)) {
            ToastUtils.showShort(TextCodec.decode(""))
            return
        }

        AppConfigHelper.showProgressBar(
            TextCodec.decode(""), activity = this
        )
        // The transparent-wallpaper banner appears only for non-premium users whose term contains
        // a fixed keyword; every other search hides it.
        if (inputResultParam.contains(TextCodec.decode("")) && !AppConfigHelper.isPremiumUser()) {
            clTransparent.visibility = View.VISIBLE
        } else {
            clTransparent.visibility = View.GONE
        }
        // Reset before the fragments start searching, so onMessageEvent waits for fresh reports
        // from both pages of this search.
        searchState.reset()
        includeSearchPreView.visibility = View.GONE
        KeyboardUtils.hideSoftInput(edtSearch)
        edtSearch.isCursorVisible = false
        // History is saved on every accepted search, whatever its source, before the pages are
        // asked to load.
        saveSearchHistory(inputResultParam)


        // Every WallpaperList4SearchFragment in the list gets the same term; each later reports
        // its outcome through BelongState.
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                fragment.search(inputResultParam)
            }
        }

    }

    /**
     * 读取历史记录
     * 1、校验sp是否有值
     * 2、sp有值的前提下，进行json解析
     * 3、解析完毕之后，添加进去，并显示
     */
    private fun loadSearchHistory() {
        val spResult = SPUtils.getInstance()
            .getString(TextCodec.decode(""))
        // With no stored text the history group keeps the visibility set by the layout; otherwise
        // the stored JSON list is parsed and copied into the adapter.
        if (!TextUtils.isEmpty(spResult)) {
            groupHistory.visibility = View.VISIBLE
            val finalList =
                GsonUtils.fromJson<MutableList<SearchHistoryBean>>(
                    spResult,
                    GsonUtils.getListType(
                        SearchHistoryBean::class.java
                    )
                )
            historyAdapter.setList(finalList.toMutableList())
        }
    }


    /**
     * 保存历史记录到本地
     */
    private fun saveSearchHistory(inputValue: String) {
        // 1、校验sp是否有值
        // 2、无值的情况下,创建数据并进行存储
        // 3、有值的情况下，读取值并进行缓存

        // 先构建数据实体类，用于存储
        val uploadBean = SearchHistoryBean()
        uploadBean.name = inputValue

        // 读取值并进行缓存
        val spResult = SPUtils.getInstance()
            .getString(TextCodec.decode(""))
        if (!TextUtils.isEmpty(spResult)) {
            // 如果已经存在相同的搜索词，先移除，再插入到首位
            // 返回一个包含与给定迭代器的所有元素的新列表
            val finalList =
                GsonUtils.fromJson<MutableList<SearchHistoryBean>>(
                    spResult,
                    GsonUtils.getListType(
                        SearchHistoryBean::class.java
                    )
                ).toMutableList()

            // Moves an existing term to the front instead of duplicating it. For example, stored
            // [a, b, c] and a new search for b removes index 1 to give [a, c], then inserting
            // gives [b, a, c]. Only the first match is removed; as long as only this method writes
            // the list, it never holds duplicates.
            var removeIndex = -1
            for (index in finalList.indices) {
                val name = finalList[index].name
                if (inputValue == name) {
                    removeIndex = index
                    break
                }
            }
            if (removeIndex != -1) {
                finalList.removeAt(removeIndex)
            }
            finalList.add(0, uploadBean)
            // Caps the stored list at ten entries: if the insert makes eleven, subList(0, 10)
            // drops the oldest entry, which is last.
            val jsonData = GsonUtils.toJson(if (finalList.size > 10) {
                finalList.subList(0, 10)
            } else {
                finalList
            })

            SPUtils.getInstance()
                .put(TextCodec.decode(""), jsonData)
        } else {
            // 当前没有缓存的情况下，需要进行手动缓存
            val firstList = ArrayList<SearchHistoryBean>()
            firstList.add(uploadBean)
            //转换成Json字符串
            val jsonData = GsonUtils.toJson(firstList)

            SPUtils.getInstance()
                .put(TextCodec.decode(""), jsonData)
        }
    }

    private fun initData2() {



    }

    private fun loadAd() {

        // Requests ad slot AD_55002 with setShowOnLoad and shows it in flAd by way of an
        // AdContainer.
        val builder = AdSlot2.Builder(AdTag.AD_55002).setShowOnLoad()
        val adContainer = AdContainer()
        adContainer.setContainer(flAd)
        builder.setAdView(adContainer)
            .build()
            .show(this)

    }


}
