/*
 * Shows a fixed vertical list of six IssuesEnum entries and reports taps to a Listener. Inflation,
 * adapter setup and list loading all run inside a posted runnable, so child views such as
 * popRecyclerView and close exist only after it runs. Clicks read the listener at tap time, so
 * setListener may come before or after that.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import unnamed.IssuesEnum
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.*

class IssuesPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs) {

    interface Listener {
        fun onItemSelected(issuesEnum: IssuesEnum)
        fun onClose()
    }

    private var listener: Listener? = null
    private val adapter = IssuesSelectAdapter()

    // The order matters: bindListeners and loadIssues touch views that exist only once
    // initRecyclerView has inflated the layout into this view.
    init {
        // Inflate and wire up once the view is attached to the message queue
        post {
            initRecyclerView()
            bindListeners()
            loadIssues()
        }
    }

    private fun initRecyclerView() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        popRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        popRecyclerView.adapter = adapter
    }

    private fun bindListeners() {
        // The tapped position is mapped back to its IssuesEnum in the adapter's data; nothing
        // happens if no listener was set.
        adapter.setOnItemClickListener { adapter, view, position ->
            val ie = adapter.data[position] as IssuesEnum
            listener?.onItemSelected(ie)
        }
        close.setOnClickListener {
            listener?.onClose()
        }
    }

    private fun loadIssues() {
        // The list order here is the on-screen order, and setList replaces any earlier data.
        val list = arrayListOf<IssuesEnum>()
        list.add(IssuesEnum.issues_1)
        list.add(IssuesEnum.issues_2)
        list.add(IssuesEnum.issues_3)
        list.add(IssuesEnum.issues_4)
        list.add(IssuesEnum.issues_5)
        list.add(IssuesEnum.issues_6)
        adapter.setList(list)
    }

    fun setListener(listener: Listener)  {
        this.listener = listener
    }

    inner class IssuesSelectAdapter: BaseQuickAdapter<IssuesEnum, BaseViewHolder>(R.layout.item_text_lock_secret_protection_issues_pop_list) {

        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            // Each row shows only the enum's key text in textDetail.
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }

    }

}
