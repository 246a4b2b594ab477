/*
 * Reports RecyclerView items as exposed once they are shown at full height during scrolling, each
 * key at most once. On every scroll, and on a delayed manual refresh, it reads the visible
 * position range from a LinearLayoutManager. It keeps positions below the subclass threshold that
 * pass the full-height check and asks the subclass for each one's key. Reported keys stay in a set
 * until resetExposedItems clears it, so a key is reported again only after a reset.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 简单实现RecyclerView条目曝光监听
 */
abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    /**
     * Holds keys already passed to onItemExposed, and T's equals and hashCode decide what counts
     * as a duplicate.
     */
    private val exposedItems = HashSet<T>()

    /**
     * 获取当前条目对应数据【key】
     */
    abstract fun getItemKeyAt(position: Int): Pair<Boolean, T?>

    /**
     * 条目曝光
     */
    abstract fun onItemExposed(position: Int, item: T)

    // 每个在有效范围内且完全显示的条目都会回调
    open fun onItemHidden(position: Int) {}

    /**
     * 获取有效曝光条目下标
     */
    abstract fun getExposureThreshold(): Int

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    /**
     * 刷新曝光
     */
    private fun refreshItemExposure(view: RecyclerView) {
        // With any other layout manager there is no visible range, so exposure tracking does
        // nothing.
        val lm = view.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        (first..last).asSequence()
            //判断有效曝光范围
            .filter { it < getExposureThreshold() }
            //判断是否完全显示
            .filter { position -> isItemVisible(position, view, lm) }
            .forEach { position ->
                //判断是否可曝光
                val (isExposableAt, item) = getItemKeyAt(position)
                // This is called for every fully visible position in range, before the exposure
                // check and whether or not the item gets exposed.
                onItemHidden(position)

                if (isExposableAt && item != null && !exposedItems.contains(item)) {
                    onItemExposed(position, item)
                    exposedItems.add(item)
                }
            }
    }

    /**
     * 判断item是否完全显示
     */
    private fun isItemVisible(position: Int, view: RecyclerView, lm: LinearLayoutManager): Boolean {
        val child = lm.findViewByPosition(position) ?: return false
        val report = Rect()
        // Only height is compared, so an item clipped horizontally but fully visible vertically
        // still counts as visible.
        if (child.getGlobalVisibleRect(report)
            && report.bottom - report.top >= child.height
        ) {
            return true // view visible
        }
        return false // view not visible
    }

    /**
     * 重置曝光
     */
    fun resetExposedItems() {
        exposedItems.clear()
    }

    /**
     * 手动刷新曝光数据
     */
    fun scheduleRefresh(view: RecyclerView) {
        // The check runs 16 ms later on the view's message queue rather than immediately, so it
        // comes after work already queued there.
        view.postDelayed({
            refreshItemExposure(view)
        }, 16L)
    }

}
