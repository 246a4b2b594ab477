/*
 * Lists a theme's apps in a four-column grid and lets the user pick some to add to the home screen
 * as shortcuts with the theme's icons. When listeners are set up, a background task puts apps
 * installed on the device first, marks only those as settable, and posts the list to the adapter
 * on the main thread. Pressing install copies the selected items and loads each one's icon url
 * through Glide. Once every load has succeeded or failed, the items that got an icon go to
 * ShortcutsManager.enqueueAll. The adapter's data is the shared state that selection, select-all
 * and install all read and write.
 */
package com.dalritro.pipi.wallpaper.theme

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
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 *  桌面图标设置
 */
class ThemeSetIconItemFragment : BaseFragment() {

    /**
     * Select-all state; only toggleAllSelect writes it, and the select-all image is switched to
     * match it.
     */
    private var allSelected = false

    /**
     * Source of the app list and of the analytics contentId; when it is null the grid stays empty
     * and contentId is an empty string.
     */
    var theme: ThemeBean? = null

    /**
     * Lazy, so setupViews can attach the adapter before initListeners fills it from the background
     * task.
     */
    val adapter by lazy {
        IconListAdapter()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_icon_item
    override fun setupViews() {
        super.setupViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

        val ssb = SpanUtils.with(tvGuide).append(TextCodec.decode("")).setUnderline()
        ssb.create()
    }

    override fun initListeners() {
        super.initListeners()
        // Building the list queries the installed apps, so it runs off the main thread, and
        // setList is posted back to the main thread because it changes the RecyclerView.
        executeCached {
            val startedPosition = sortInstalledFirst(theme?.apps)
            postToMain {
                adapter.setList(startedPosition)
            }
        }
    }

    // Apps that are installed on the device come first and are the only ones that can be set
    private fun sortInstalledFirst(apps: MutableList<AppInfoBean>?): MutableList<AppInfoBean> {
        // Stable partition that keeps the theme's order inside each group: for apps [A not
        // installed, B installed, C installed] the result is [B, C, A], with enable2Set true for B
        // and C and false for A.
        val startedPosition = arrayListOf<AppInfoBean>()
        val bottomArr = arrayListOf<AppInfoBean>()
        val installedPkgArr = arrayListOf<String>()
        ShortcutsManager.getInstalledApps(requireContext()).forEach {
            installedPkgArr.add(it.packageName)
        }
        apps?.forEach {
            // Matching is by exact package name only.
            if (installedPkgArr.contains(it.packageName)) {
                it.enable2Set = true
                startedPosition.add(it)
            } else {
                it.enable2Set = false
                bottomArr.add(it)
            }
        }
        val arr = arrayListOf<AppInfoBean>().apply {
            addAll(startedPosition)
            addAll(bottomArr)
        }
        return arr
    }

    override fun bindEvents() {
        super.bindEvents()
        tvInstallIcon.setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )

            loadSelectedApps()
        }
        gpAllSelect.setGroupClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )

            toggleAllSelect()
        }
        tvGuide.setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )

            // The dialog is shown on every tap; nothing is tracked about whether permission is
            // granted.
            DialogFactory.DialogBuilder(requireContext()).asCustom(
                RequestShortcutPermissionDialog(requireContext())
            ).show()
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
    }

    private fun loadSelectedApps() {
        val shortcut = getSelectedApps()
        // An empty selection shows a toast instead, which also keeps loadIcons from getting zero
        // items, since its callback would then never fire.
        if (shortcut.size > 0) {
            val cb = object : Callback2<Int> {
                override fun call(code: Int) {
                    // The code argument is not used; items whose icon failed to load still have a
                    // null icon and are left out.
                    ShortcutsManager.enqueueAll(shortcut.filter { it.icon != null })
                }
            }
            loadIcons(shortcut, cb)
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val shortcut = arrayListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                // Copy so that the loaded icon is not written into the adapter's item
                val iconBean: AppInfoBean =
                    GsonUtils.fromJson<AppInfoBean>(GsonUtils.toJson(it), AppInfoBean::class.java)
                shortcut.add(iconBean)
            }
        }
        return shortcut
    }

    private fun loadIcons(shortcut: MutableList<AppInfoBean>, cb: Callback2<Int>) {
        // Counter shared by every target; Glide delivers these callbacks on the main thread, so
        // the increments do not race. With three selected apps where one load fails, the third
        // callback brings loaded to 3 and cb runs once.
        var loaded = 0
        val total = shortcut.size
        shortcut.forEach { mm ->
            Glide.with(requireContext()).asDrawable().load(mm.url).into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // A failure still counts toward total, so one bad url does not hold back the
                    // other shortcuts.
                    loaded++
                    if (loaded >= total) {
                        cb.call(200)
                    }
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    loaded++
                    mm.icon = resource
                    if (loaded >= total) {
                        cb.call(200)
                    }
                }
            })
        }
    }

    private fun toggleAllSelect() {
        try {
            // With no items the flag and image stay unchanged.
            if (adapter.data.size <= 0) {
                return
            }
            if (allSelected) {
                allSelected = false
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                allSelected = true
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }
            // Apps that are not installed are forced to unselected even when selecting all.
            adapter.data.forEach {
                if (it.enable2Set) {
                    it.select = allSelected
                } else {
                    it.select = false
                }
            }
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            // Any exception is printed and swallowed, leaving the flag possibly changed without a
            // redraw.
            ex.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
