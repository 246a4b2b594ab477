/*
 * Shows each AbstractWidgetView in a card whose item layout is chosen by the widget's presenter
 * category, and that layout id doubles as the view type so onCreateDefViewHolder inflates it. On
 * bind, convert sets the card's side margins by list position, then builds the widget's view and
 * moves its root into the WidgetScaleLayout container.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.AbstractWidgetView
import unnamed.TextCodec

/**
 * description : 组件详情适配器
 */
class WidgetDetailListAdapter : BaseQuickAdapter<AbstractWidgetView, BaseViewHolder>(0) {
    // 视图类型即布局 id
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Inflates the layout id returned by getDefItemViewType instead of the 0 given to the
        // constructor.
        return createBaseViewHolder(parent, viewType)
    }

    override fun getDefItemViewType(position: Int): Int {
        // Categories matched by neither of the first two branches fall back to the list_22 layout.
        val widget: AbstractWidgetView = data[position]
        val onConfirm = widget.presenter.category
        return when (onConfirm) {
            TextCodec.decode("") -> {
                R.layout.item_widget_detail_list_42
            }

            TextCodec.decode("") -> {
                R.layout.item_widget_detail_list_44
            }

            else -> {
                R.layout.item_widget_detail_list_22
            }
        }
    }

    override fun convert(helper: BaseViewHolder, widget: AbstractWidgetView) {
        val view = helper.itemView.findViewById<CardView>(R.id.cdRootView)
        applyCardMargins(helper, view, widget)

        //刷新渲染布局
        val container = helper.itemView.findViewById<WidgetScaleLayout>(dev.utils.R.id.container)
        //清除所有样式然后重新加载
        widget.createView(context, container)
        widget.initContent(context)
        val rootView: View = widget.rootView
        container.setCategory(widget.presenter.category)
        // Clearing the container removes the view left by a recycled holder, and emptying any
        // other parent is needed because addView throws IllegalStateException for a child that
        // already has a parent.
        container.removeAllViews()
        val viewParent = rootView.parent
        if (viewParent is ViewGroup) {
            viewParent.removeAllViews()
        }
        container.addView(rootView)
        container.onWindowVisibilityChangedListener = (
            WindowVisibilityChangedListener(widget)
        )
    }

    private fun applyCardMargins(helper: BaseViewHolder, view: CardView, widget: AbstractWidgetView ) {
        val layoutParams = view.layoutParams
        // Without margin params there is nothing to set, so the card keeps its current layout.
        if (layoutParams !is ViewGroup.MarginLayoutParams) return

        // The first item gets the centering offset on its left, the last item gets it on its
        // right, and the others get 20dp on both sides; with a single item, branch 0 matches
        // first, so only the left side gets the offset.
        when (helper.layoutPosition) {
            0 -> {
                layoutParams.setMargins(
                    getSideOffset(widget),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0
                )
            }

            data.size - 1 -> {
                layoutParams.setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0,
                    getSideOffset(widget),
                    0
                )
            }

            else -> {
                layoutParams.setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                    0
                )
            }
        }
        view.layoutParams = layoutParams
    }

    /**
     * Centers a card of the category's width: for example, a screen width of 1080 px and a
     * pipi_dp_274 of 822 px give (1080 - 822) / 2 = 129 px.
     */
    private fun getSideOffset(widget: AbstractWidgetView): Int {
        return when (widget.presenter.category) {
            TextCodec.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)) / 2
            }

            TextCodec.decode("") -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)) / 2
            }

            else -> {
                (ScreenUtils.getScreenWidth() - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)) / 2
            }
        }
    }
}
