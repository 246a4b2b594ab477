// Stand-in for BRV's PageRefreshLayout (com.drake.brv), which no registry serves: a refresh layout (the served
// SmartRefreshLayout 2.x) that pages a BindingAdapter list: onRefresh runs for the first page and for each next
// page, addData puts a page in the list and tells whether another page follows.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    var startIndex = 1
    /** the page that the next onRefresh call loads */
    var index = startIndex
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshListener {
            index = startIndex
            onRefresh?.invoke(this)
        }
        setOnLoadMoreListener { onRefresh?.invoke(this) }
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    /** loads the first page again */
    fun refresh() {
        index = startIndex
        onRefresh?.invoke(this)
    }

    fun addData(data: List<Any?>?, adapter: BindingAdapter? = null, hasMore: BindingAdapter.() -> Boolean = { true }) {
        val target = adapter ?: findAdapter(this) ?: throw NullPointerException("PageRefreshLayout holds no BindingAdapter list")
        if (index == startIndex) {
            target.models = data ?: emptyList()
            finishRefresh()
        } else {
            target.addModels(data)
        }
        val more = target.hasMore()
        if (more) finishLoadMore() else finishLoadMoreWithNoMoreData()
        setEnableLoadMore(more)
        index++
    }

    private fun findAdapter(view: View): BindingAdapter? {
        if (view is RecyclerView) return view.adapter as? BindingAdapter
        if (view is ViewGroup) for (i in 0 until view.childCount) findAdapter(view.getChildAt(i))?.let { return it }
        return null
    }
}
