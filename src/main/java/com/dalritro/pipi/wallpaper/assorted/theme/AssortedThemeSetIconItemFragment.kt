/*
 * Shows a theme's app entries in a four-column grid and lets the user pick which ones to set as
 * icons. When listeners are set up, the theme's apps are ordered installed-first, each flagged by
 * whether its package is on the device, and handed to the shared IconListAdapter. Only flagged
 * entries can be selected, either one at a time through the adapter's clicks or all at once
 * through the select-all group. The install button copies the selected entries, loads each one's
 * image with Glide and calls back once every load has finished or failed, and each button first
 * sends an analytics event tagged with the theme id.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.TextCodec

class AssortedThemeSetIconItemFragment : BaseFragment() {
    /**
     * Select-all toggle state; it flips on each accepted toggle and drives both the select-all
     * image and every entry's select flag.
     */
    private var allSelected = false
    /**
     * Its apps list is what fills the grid when initListeners runs; a null bean or null list gives
     * an empty grid.
     */
    var themeBean: ThemeBean? = null
    private val iconAdapter: IconListAdapter by lazy { IconListAdapter() }

    private fun loadSelectedIcons() {
        val selectedApps = getSelectedApps()
        // With an empty list no load would start and the callback would never fire, so that case
        // shows a toast instead.
        if (selectedApps.size > 0) {
            loadIcons(selectedApps, SelectedIconsCallback(selectedApps))
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * Splits apps into installed and not-installed groups while keeping each group's original
     * order, and sets enable2Set on each, which the adapter uses to dim and lock entries. For
     * example, [A(not installed), B(installed), C(installed)] becomes [B, C, A]; a null list gives
     * an empty result.
     */
    private fun sortAppsByInstalled(apps: List<AppInfoBean>?): List<AppInfoBean> {
        val installed = mutableListOf<AppInfoBean>()
        val notInstalled = mutableListOf<AppInfoBean>()
        val installedPackages = mutableListOf<String>()
        // Installed package names are gathered once so each app only needs a list lookup.
        ShortcutsManager.getInstalledApps(requireContext()).forEach { app ->
            installedPackages.add(app.packageName)
        }
        apps?.let {
            for (app in it) {
                if (installedPackages.contains(app.packageName)) {
                    app.enable2Set = true
                    installed.add(app)
                } else {
                    app.enable2Set = false
                    notInstalled.add(app)
                }
            }
        }
        val result = mutableListOf<AppInfoBean>()
        result.addAll(installed)
        result.addAll(notInstalled)
        return result
    }

    private fun getSelectedApps(): List<AppInfoBean> {
        val selectedApps = mutableListOf<AppInfoBean>()
        // Reads the flags from the adapter's live data, which the adapter's click handler and
        // toggleSelectAll change in place.
        for (app in getAdapter().data) {
            if (app.select) {
                // A JSON round trip yields a new object, so setting icon in loadIcons does not
                // touch the entries bound to the grid.
                val cloned: AppInfoBean = GsonUtils.fromJson(GsonUtils.toJson(app), AppInfoBean::class.java)
                selectedApps.add(cloned)
            }
        }
        return selectedApps
    }

    private fun loadIcons(
        selectedApps: List<AppInfoBean>,
        callback: Callback2<Int>
    ) {
        // count is shared by all the Glide targets and compared with total; success and failure
        // both advance it, so the callback fires once, after the last outcome. With three apps,
        // the third onResourceReady or onLoadFailed call, in whatever order, reaches 3 >= 3 and
        // fires it.
        val total = selectedApps.size
        var count = 0
        for (app in selectedApps) {
            Glide.with(requireContext())
                .asDrawable()
                .load(app.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        drawable: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        count++
                        app.icon = drawable
                        if (count >= total) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        count++
                        if (count >= total) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    private fun toggleSelectAll() {
        // An empty grid leaves both the toggle and its image unchanged.
        if (getAdapter().data.size <= 0) return
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        // Entries that are not enabled are forced to false even when selecting all, so disabled
        // apps never end up in the selection.
        for (app in getAdapter().data) {
            if (app.enable2Set) {
                app.select = allSelected
            } else {
                app.select = false
            }
        }
        // A full refresh makes every visible row redraw its select marker from the new flags.
        getAdapter().notifyDataSetChanged()
    }

    fun getAdapter(): IconListAdapter {
        return iconAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun initListeners() {
        super.initListeners()
        // Sorting, which queries ShortcutsManager for installed apps, runs inside executeCached;
        // the result reaches the adapter through postToMain.
        executeCached {
            val sorted = sortAppsByInstalled(themeBean?.apps)
            postToMain {
                getAdapter()
                    .setList(
                        sorted
                    )
            }
        }
    }

    override fun setupViews() {
        super.setupViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = getAdapter()
        SpanUtils.with(tvGuide)
            .append(TextCodec.decode(""))
            .setUnderline()
            .create()
    }

    override fun bindEvents() {
        super.bindEvents()
        // Each of the three handlers first builds and sends its event with the theme id, using a
        // blank id when themeBean is null, and then performs its action.
        tvInstallIcon.setOnClickListener {
            val tag = TextCodec.decode("")
            val type = TextCodec.decode("")
            val event = TextCodec.decode("")
            val position = TextCodec.decode("")
            val name = TextCodec.decode("")
            val params = AnalyticsTracker.buildParams(
                type, event, position, name,
                id = (themeBean?.id ?: "").toString()
            )
            AnalyticsTracker.track2(tag, params)
            loadSelectedIcons()
        }
        gpAllSelect.setGroupClickListener {
            val tag = TextCodec.decode("")
            val type = TextCodec.decode("")
            val event = TextCodec.decode("")
            val position = TextCodec.decode("")
            val name = TextCodec.decode("")
            val params = AnalyticsTracker.buildParams(
                type, event, position, name,
                id = (themeBean?.id ?: "").toString()
            )
            AnalyticsTracker.track2(tag, params)
            toggleSelectAll()
        }
        tvGuide.setOnClickListener {
            val tag = TextCodec.decode("")
            val type = TextCodec.decode("")
            val event = TextCodec.decode("")
            val position = TextCodec.decode("")
            val name = TextCodec.decode("")
            val params = AnalyticsTracker.buildParams(
                type, event, position, name,
                id = (themeBean?.id ?: "").toString()
            )
            AnalyticsTracker.track2(tag, params)
            //引导
            DialogFactory.DialogBuilder(requireContext())
                .setDialog(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    override fun loadInitialData() {
        super.loadInitialData()
    }
}
