/*
 * Shows a theme's apps in a four-column grid, lets the user check items, and downloads icons for
 * the checked ones. The theme field fills the adapter, and each tap flips an AppInfoBean's select
 * flag. The select-all group sets every flag to one shared value. Saving first logs an analytics
 * event, then gathers the checked apps and asks for read/write permission. Only once permission is
 * granted are items built from the apps and theme handed to ThemeDownloadHelper, whose Int result
 * triggers another event and a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import unnamed.ThemeDownloadHelper
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.TextCodec

class ThemeDownloadIconItemFragment : BaseFragment() {

    var theme : ThemeBean? = null
    /**
     * Created lazily on first access, so the animation and click listener are set up once,
     * whichever lifecycle method touches it first.
     */
    val adapter by lazy {
        DownLoadIconListAdapter().apply {
            this.animationEnable = true
            this.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
            // Flips the tapped item's flag in place and redraws only that row; getSelectedApps
            // reads these flags later.
            this.setOnItemClickListener { adapter, view, position ->
                (adapter.data[position] as AppInfoBean).apply {
                    this.select = !this.select
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * Returns a new list in adapter order, which is empty when nothing is checked.
     */
    private fun getSelectedApps() : ArrayList<AppInfoBean> {
        val apps = ArrayList<AppInfoBean>()
        adapter.data.forEach { it -> if (it.select) apps.add(it) }
        return apps
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Follows only the select-all button's own clicks, not individual item toggles.
     */
    private var allSelected = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }

    override fun initListeners() {
        super.initListeners()
        // theme must be assigned before this runs; if it or its apps list is null, the grid stays
        // empty.
        theme?.apps?.let { adapter.setNewData(it) }
    }

    override fun setupViews() {
        super.setupViews()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter
    }

    override fun loadInitialData() {
        super.loadInitialData()
        tvSave.setOnClickListener { onSaveClick() }
        gpAllSelect.setGroupClickListener  { onAllSelectClick() }
    }

    private fun onSaveClick() {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                contentId = (theme?.id ?: "").toString()
            )
        )
        // The event is tracked before the selection is checked, so it fires even when nothing is
        // selected.
        downloadSelectedApps()
    }

    private fun downloadSelectedApps() {
        getSelectedApps().let { apps ->
            if (apps.size > 0) {
                // With at least one checked app, the download waits for the permission callback;
                // with none, only a toast is shown.
                PermissionHelper.requestRwPermission(
                    requireActivity(), object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            // Nothing starts if theme is null or the fragment has lost its context
                            // by the time permission is granted.
                            theme?.let { theme ->
                                context?.let {
                                    val tasks =
                                        ThemeDownloadHelper.Companion.buildItems(it, apps, theme)
                                    ThemeDownloadHelper(tasks, object : Callback2<Int> {
                                        override fun call(arg: Int) = onDownloadResult(arg)
                            
                                        // The result value is not inspected: every callback logs
                                        // the same event and shows the same toast.
                                        fun onDownloadResult(result: Int) {
                                            AnalyticsTracker.track(
                                                TextCodec.decode(""),
                                                AnalyticsTracker.buildParams(
                                                    TextCodec.decode(""),
                                                    TextCodec.decode(""),
                                                    TextCodec.decode(""),
                                                    TextCodec.decode(""),
                                                    contentId = (this@ThemeDownloadIconItemFragment.theme?.id ?: "").toString()
                                                )
                                            )

                                            ToastUtils.showShort(TextCodec.decode(""))
                                        }
                                    }).startDownload()
                                }
                            }
                        }

                        override fun onDenied() {}
                    }
                )
            } else ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * An empty list ignores the click. Otherwise allSelected flips, for example from false to
     * true, the icon switches, and every item takes that value, overwriting individual toggles. A
     * second click clears them all.
     */
    private fun onAllSelectClick() {
        if (adapter.data.size > 0) {
            if (allSelected) {
                allSelected = false
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                allSelected = true
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }
            adapter.data.forEach { it.select = allSelected }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
