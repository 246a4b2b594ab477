/*
 * Shows a grid of quick-start app icons, each cell made square from the widget's configuration and
 * padded, with an optional selection highlight and rounded corners. The init block records the
 * host context and widget, and derives widgetSize from the widget's type code. convert passes that
 * value back on every bind to compute the cell size. selectable, selectedPosition, padding and
 * cornerRadiusUnit are public fields read at bind time, so changing them needs a rebind.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class QuickStartGridListAdapter(context: Context, widgetConfigEntity: WidgetConfigEntity) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {
    var hostContext: Context
    var widget: WidgetConfigEntity
    var selectable = false
    var widgetSize: Int
    var selectedPosition = 0
    var padding = 20
    var cornerRadiusUnit = 0

    /**
     * Tries sources in order: a non-empty file URL, then a bitmap, then a non-zero resource id,
     * then the app icon from WidgetUtils. If none of these yields an image, the view is left
     * unchanged.
     */
    private fun loadIcon(view: ImageView, bean: QuickStartAppBean) {
        if (!TextUtils.isEmpty(bean.fileUrl)) {
            WidgetUtils.loadImageIntoView(bean.fileUrl, view)
            return
        }
        if (bean.bitmap != null) {
            view.setImageBitmap(bean.bitmap)
            return
        }
        if (bean.resId != 0) {
            view.setImageResource(bean.resId)
            return
        }
        val drawable = WidgetUtils.loadAppIcon(context, bean)
        if (drawable != null) {
            view.setImageBitmap(drawable)
            return
        }
    }

    override fun convert(helper: BaseViewHolder, item: QuickStartAppBean) {
        val size = QuickStartWidgetHelper.getWidgetSize(hostContext, widget, widgetSize)
        val rlParams: RelativeLayout.LayoutParams = helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams as RelativeLayout.LayoutParams
        helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding, padding, padding)
        rlParams.height = size
        rlParams.width = size
        helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = rlParams
        loadIcon(helper.itemView.findViewById(R.id.imgIcon), item)
        // When selectable is false, no cell is highlighted, whatever selectedPosition holds.
        if (selectable) {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected = helper.layoutPosition == selectedPosition
        } else {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected = false
        }
        // The radius is five times cornerRadiusUnit, so a unit of 4 gives 20 and the default of 0
        // passes 0.
        helper.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(cornerRadiusUnit * 5)
    }

    init {
        hostContext = context
        widget = widgetConfigEntity
        widgetSize = QuickStartWidgetHelper.getTypeCode(widget)
    }
}
