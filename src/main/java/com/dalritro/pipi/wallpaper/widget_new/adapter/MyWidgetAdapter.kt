/*
 * Lists saved widget configurations, choosing each row's layout from the item's code and the
 * adapter's category, and filling every row except the watch-more row with a live preview. The
 * view type returned by getDefItemViewType is a layout resource. onCreateDefViewHolder passes it
 * on for inflation, and convert checks it to skip binding the watch-more row. editMode is read on
 * every bind and hides the delete and install controls, so a change needs a rebind before it
 * shows.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.AbstractWidgetView
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetViewFactory

class MyWidgetAdapter(private val category: String) : BaseQuickAdapter<WidgetConfigEntity, BaseViewHolder>(0) {

    var editMode = false

    // View types are layout ids, so the view type is used as the layout to inflate
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    public override fun getDefItemViewType(position: Int): Int {
        // The item's code is checked first, so a matching item gets the watch-more layout whatever
        // the category; otherwise the category picks middle or max, with min as the fallback.
        return if (data[position].code == TextCodec.decode("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else if (category == TextCodec.decode("")) {
            R.layout.widget2_item_my_middle_adapter
        } else if (category == TextCodec.decode("")) {
            R.layout.widget2_item_my_max_adapter
        } else {
            R.layout.widget2_item_my_min_adapter
        }
    }

    override fun convert(holder: BaseViewHolder, item: WidgetConfigEntity) {
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            return
        }
        holder.itemView.findViewById<TextView>(com.lemon.nmbz.R.id.tvName).text = item.name
        val container = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        container.setCategory(item.category)
        container.forceInterceptTouchEvent = true
        val provider: AbstractWidgetView? = WidgetViewFactory.createEditProvider(item)
        // Rows are recycled, so the previous preview is removed before a new one is added.
        container.removeAllViews()
        if (provider != null) {
            provider.createView(holder.itemView.context, container)
            provider.initContent(holder.itemView.context)
            container.addView(provider.rootView)
        } else {
            // An empty View stands in when no provider is created.
            container.addView(View(context))
        }
        val deleteView = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val installationView = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        if (editMode) {
            deleteView.visibility = View.GONE
            installationView.visibility = View.GONE
        } else {
            deleteView.visibility = View.VISIBLE
            installationView.visibility = View.VISIBLE
        }
    }

}
