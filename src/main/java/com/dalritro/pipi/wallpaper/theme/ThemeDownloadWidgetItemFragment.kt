/*
 * Lists a theme's wallpaper images and widget covers in a vertical list, and downloads the theme's
 * assets when save is tapped. The theme field must be set before loadInitialData builds the list;
 * a null theme gives an empty list. A save tap records an analytics event, then startDownload
 * checks that there is something to download and requests read/write permission. Only when
 * permission is granted does it build tasks from the theme and start a ThemeDownloadHelper, whose
 * callback records another event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import unnamed.ThemeDownloadHelper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.StringDecoder
import unnamed.UrlHolder

class ThemeDownloadWidgetItemFragment : BaseFragment() {
    /**
     * Read when the list is built, on each save tap, and again inside the permission callback, so
     * a download uses the value current at that moment.
     */
    var theme: ThemeBean? = null

    private val adapter = ThemeDownloadWidgetAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_theme_download_widget_item

    // Wallpaper urls first, then the widget covers that have one
    override fun loadInitialData() {
        adapter.setList(mutableListOf<UrlHolder>().apply {
            theme?.wps?.forEach {
                add(UrlHolder(it.wpUrl))
            }
            theme?.widgets?.forEach {
                add(UrlHolder(it.coverUrl ?: return@forEach))
            }
        })
    }

    override fun setupViews() {
        // requireView throws if no view exists yet, so this method and initListeners must run
        // after the layout is inflated.
        requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ThemeDownloadWidgetItemFragment.context, RecyclerView.VERTICAL, false)
            adapter = this@ThemeDownloadWidgetItemFragment.adapter
        }
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            AnalyticsTracker.track(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    itemId = "${theme?.id ?: ""}"
                )
            )
            startDownload()
        }
    }

    private fun startDownload() {
        // Counts every widget, including ones without a cover that the list leaves out; for
        // example, 0 wallpapers and 2 cover-less widgets pass this check while the list is empty.
        if ((theme?.wps?.size ?: 0) + (theme?.widgets?.size ?: 0) <= 0){
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        PermissionHelper.requestRwPermission(requireActivity(), object :
            PermissionHelper.PermissionCallback {
            override fun onGranted() {
                theme?.apply {
                    // context is null once the fragment is detached, so a grant that arrives after
                    // detaching starts no download.
                    context?.let {
                        ThemeDownloadHelper(
                            ThemeDownloadHelper.buildTasks(it, this),
                            Callback2<Int> { count ->
                                AnalyticsTracker.track(
                                    StringDecoder.decode(""),
                                    AnalyticsTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        itemId = "${this@ThemeDownloadWidgetItemFragment.theme?.id ?: ""}"
                                    )
                                )
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }).startDownload()
                    }
                }
            }

            override fun onDenied() {
            }
        })

    }

    override fun onStart() {
        super.onStart()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
