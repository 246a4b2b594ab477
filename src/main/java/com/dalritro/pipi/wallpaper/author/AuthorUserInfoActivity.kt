/*
 * Shows an author's profile screen: name, avatar, and a two-tab pager whose pages are a video-list
 * fragment and a picture-list fragment for that author. The author arrives as an intent extra set
 * by start. initObservers reads it and builds the pager adapter, which initView then binds to the
 * ViewPager2 and the TabLayoutMediator. configureTab and the tab listener work on the same custom
 * tab layout and switch its indicator and text style. initData asks an event reporter for the
 * author's wallpaper counts and writes them into the tab labels.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.json.JSONObject
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.TextCodec

class AuthorUserInfoActivity : BaseActivity() {

    /**
     * Page order matters: index 0 is the video fragment and index 1 the picture fragment, matching
     * tab 0 and tab 1, which initData fills with the dynamic and static counts.
     */
    private val fragments = mutableListOf<Fragment>()
    private var author: AuthorBean? = null
    /**
     * Holds one label per pager page; configureTab indexes it by position, so it needs at least as
     * many entries as there are fragments.
     */
    private val tabTitles = arrayOf(
        TextCodec.decode(""),
        TextCodec.decode("")
    )

    lateinit var tabMediator: TabLayoutMediator
    /**
     * Assigned in initObservers; reading it in initView before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    override fun getLayoutId(): Int = R.layout.activity_author_user_info

    override fun initView() {
        super.initView()
        findViewById<ViewPager2>(R.id.vpMine).apply {
            // The adapter is set before attach is called below, since TabLayoutMediator.attach
            // throws when the ViewPager2 has no adapter.
            adapter = pagerAdapter
            // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
            offscreenPageLimit = 2
        }

        findViewById<TextView>(R.id.authorName).text = author?.name

        Glide.with(this)
            .load(author?.headUrl ?: "")
            .apply(RequestOptions())
            .into(findViewById<ImageView>(R.id.authorAvatar))

        // The mediator creates one tab per adapter page and calls configureTab for each one to
        // give it a custom view.
        tabMediator = TabLayoutMediator(
            findViewById(R.id.tbMine),
            findViewById(R.id.vpMine)
        ) { tab, position ->
            configureTab(tab, position)
        }
        tabMediator.attach()
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.authorClose).setOnClickListener { finish() }

        // Both callbacks expect the custom view built by configureTab; a tab without one is
        // skipped by the safe call on customView.
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(Color.parseColor(TextCodec.decode("DndwCH4FdAIB")))
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab content
                    // does not shift when the selection changes.
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(Color.parseColor(TextCodec.decode("DgYFCH4FdAIB")))
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    override fun initData() {
        // Runs only when both the author and its name are present; otherwise the tabs keep the
        // titles set in configureTab.
        author?.name?.let { authorName ->
            val params = JSONObject()
            params.put(TextCodec.decode(""), authorName)
            EventReporter().eventKey28(params, object : EventCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    // The counts come as a JSON string under one key, which Gson turns into
                    // AuthorWallpaperBean; a null json skips the update.
                    val bean = json?.let {
                        GsonUtils.fromJson(
                            it.optString(TextCodec.decode("")),
                            AuthorWallpaperBean::class.java
                        )
                    }
                    bean?.let {
                        // Show the author's dynamic and static wallpaper counts in the tab titles
                        runOnUiThread {
                            // The views are changed inside runOnUiThread so the callback may
                            // arrive on any thread. Each new text replaces the whole label, for
                            // example the decoded prefix followed by a dynamicCount of 12.
                            findViewById<TabLayout>(R.id.tbMine).getTabAt(0)?.customView
                                ?.findViewById<TextView>(R.id.tvTabItem)?.text = TextCodec.decode("") + bean.dynamicCount

                            findViewById<TabLayout>(R.id.tbMine).getTabAt(1)?.customView
                                ?.findViewById<TextView>(R.id.tvTabItem)?.text = TextCodec.decode("") + bean.staticCount
                        }
                    }
                }

                // A failure leaves the labels as configureTab set them.
                override fun onFailure(json: JSONObject?) = Unit
            })
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Inflated without a parent; the view goes into the TabLayout when it is assigned as
        // customView at the end.
        val tabView = LayoutInflater.from(this)
            .inflate(R.layout.layout_mine_tab_item, null)

        tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
        tabView.tag = position

        // Tab 0 is styled as selected here so that its starting look matches what onTabSelected
        // applies. Other tabs only get the unselected text color, and their indicator keeps its
        // layout default.
        if (position == 0) {
            tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                Color.parseColor(TextCodec.decode(""))
            )
            tabView.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tabView.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                Color.parseColor(TextCodec.decode(""))
            )
        }

        tab.customView = tabView
    }

    override fun initObservers() {
        super.initObservers()
        // The author is read here because initView and initData both use it.
        author = intent.getSerializableExtra(EXTRA_AUTHOR) as AuthorBean
        if (author == null) {
            ToastUtils.showShort(TextCodec.decode(""))
            return
        }
        // Both fragments get the author name, or an empty string when the name is null.
        fragments.add(AuthorVideoFragment(author?.name.orEmpty()))
        fragments.add(AuthorPictureFragment(author?.name.orEmpty()))

        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    companion object {
        @JvmField
        val EXTRA_AUTHOR = TextCodec.decode("")

        /**
         * Entry point for other screens. The bean is stored under EXTRA_AUTHOR and read back with
         * getSerializableExtra, so it must be Serializable.
         */
        fun start(context: Context, author: AuthorBean) {
            Intent(context, AuthorUserInfoActivity::class.java).apply {
                putExtra(EXTRA_AUTHOR, author)
            }.also { intent ->
                context.startActivity(intent)
            }
        }
    }
}
