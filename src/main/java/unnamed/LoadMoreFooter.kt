/*
 * Supplies the load-more footer for a list adapter built on BaseRecyclerViewAdapterHelper: one
 * layout is inflated as the root, and each load state returns its own child view, found by id. The
 * end-state view also wires its feedback row to open SuggestAct with the stored context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

/**
 * 首页列表加载更多底部视图
 */
class LoadMoreFooter(var context: Context) : BaseLoadMoreView() {

    /**
     * Every state view fetched below must be a child of this layout, because each getter finds it
     * through the holder by id.
     */
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.layout_home_tab_list_foot)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val endView = holder.getView<LinearLayout>(R.id.load_more_load_end_view)

        // The listener is reattached each time the end view is requested, and setOnClickListener
        // replaces any earlier one.
        endView.findViewById<LinearLayout>(com.dalritro.pipi.wallpaper.R.id.rlListFootFeedback).setOnClickListener { view -> openSuggest(this@LoadMoreFooter, view) }

        return endView
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    private fun openSuggest(sp: LoadMoreFooter, view: View) {

        //跳转到意见反馈页面
        val intent = Intent(sp.context, SuggestAct::class.java)
        sp.context.startActivity(intent)
    }
}
