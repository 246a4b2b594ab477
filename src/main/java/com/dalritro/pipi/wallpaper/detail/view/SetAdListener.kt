package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdSlot2
import unnamed.LifecycleAdapter

/** After the reward ad of the detail page's unlock: closed, failed or not shown, the action goes on. */
class SetAdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val item: WallPaperBean
) : LifecycleAdapter() {
    override fun onCreate(c: AdSlot2) = adapter.requestPermissionThenSet(holder, item)

    override fun onResume(c: AdSlot2) = adapter.requestPermissionThenSet(holder, item)

    override fun onStop(c: AdSlot2) = adapter.requestPermissionThenSet(holder, item)
}
