/*
 * Reports each RecyclerView item id once, when the item is completely visible after scrolling
 * stops. attach stores the provider and callback and registers scrollListener. Each time scrolling
 * goes idle, reportVisibleItems walks the completely visible positions, skips ids already
 * reported, records new ones in reportedIds and passes each to the callback as an EventBean. clear
 * forgets the recorded ids so they can be reported again, while detach only unregisters the
 * listener.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import unnamed.RecyclerProvider
import unnamed.StringDecoder

class ListDataEventHelper {

    @Keep
    data class EventBean(var beanId: String) {
        override fun toString(): String {
            // Replaces the data class's generated toString with a decoded prefix followed by the
            // id and a closing parenthesis.
            return "${StringDecoder.decode("")}$beanId)"
        }
    }

    var recyclerProvider: RecyclerProvider? = null
    /**
     * Looked up with contains, a linear scan, on every visible item of every pass.
     */
    var reportedIds = ArrayList<String>()
    var callback: (EventBean) -> Unit = {}

    var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state triggers a report, so items that just pass by during a fling are
            // not counted.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleItems()
            }
        }
    }

    fun attach(v: RecyclerProvider, function: (EventBean) -> Unit) {
        recyclerProvider = v
        callback = function
        // If recyclerView() returns null, no listener is registered and reports only happen
        // through direct calls to reportVisibleItems.
        v.recyclerView()?.addOnScrollListener(scrollListener)
    }

    fun detach() {
        recyclerProvider?.recyclerView()?.removeOnScrollListener(scrollListener)
    }

    fun reportVisibleItems() {
        try {
            val layoutManager = recyclerProvider?.recyclerView()?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // Both lookups return -1 when no item is completely visible, and the range -1..-1
                // still runs once with index -1.
                val firstVisibleItemIdx = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItemIdx = layoutManager.findLastCompletelyVisibleItemPosition()
                // 由第一个item开始上报
                for (index in firstVisibleItemIdx..lastVisibleItemIdx) {
                    val beanId = recyclerProvider?.itemIdAt(index) ?: ""
                    // An empty or missing id is skipped and never recorded, so it is looked up
                    // again on every later pass.
                    if (reportedIds.contains(beanId) || TextUtils.isEmpty(beanId)) {
                        continue
                    }
                    // The id is recorded before the callback runs, so a callback that throws still
                    // leaves it marked as reported.
                    reportedIds.add(beanId)
                    val eventBean = EventBean(beanId)
                    callback(eventBean)
                }
            }
        } catch (e: Exception) {
            // A failure in the layout lookups, in itemIdAt or in the callback ends the rest of
            // this pass, and the error is only printed.
            e.printStackTrace()
        }
    }

    fun clear() {
        reportedIds.clear()

    }
}
