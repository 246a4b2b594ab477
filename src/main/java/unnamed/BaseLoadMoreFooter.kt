/*
 * Supplies the views for a RecyclerView adapter's load-more footer, all taken from the
 * layout_custom_load_more layout. getRootView inflates that layout, and each state getter looks up
 * its own child by id in the holder. Only the end view is changed, and only when a non-empty
 * loadEndText was given; the default empty text keeps the layout's own wording.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lemon.nmbz.R

class BaseLoadMoreFooter (var context: Context, private var loadEndText: String = ""): BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.layout_custom_load_more)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView<View>(R.id.load_more_load_fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val frameLayout = holder.getView<FrameLayout>(R.id.load_more_load_end_view)
        if(loadEndText.isNotEmpty()){
            // The id comes from a different R class; if it is not inside the end view,
            // findViewById returns null and setting the text throws.
            val textView = frameLayout.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLoadMoreEnd)
            textView.text = loadEndText
        }
        return frameLayout
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView<View>(R.id.load_more_load_complete_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView<View>(R.id.load_more_loading_view)
    }
}
