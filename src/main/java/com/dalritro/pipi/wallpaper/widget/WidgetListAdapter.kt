/*
 * Shows each WidgetBean as a list row with its name and a Glide-loaded preview, and handles the
 * row's add button. A click sends analytics events and then takes one of two paths. When a slot
 * position is given, the widget is added straight into that slot and 300 is passed to callback.
 * Otherwise, on Android O and later, Huawei, Oppo or one other ROM get a launcher pin request, and
 * every other device gets a setup tutorial dialog. The constructor properties are mutable and are
 * read when the click happens, not when the row is bound.
 */
package com.dalritro.pipi.wallpaper.widget

import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.TextCodec
import unnamed.WidgetPinner

/**
 * 小部件列表
 */
class WidgetListAdapter(
    var position: Int = -1,
    var callback: Callback2<Int>? = null,
    var theme: ThemeBean? = null,
    var widgetInfo: WidgetInfoBean? = null
) :
    BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_widget_list), LoadMoreModule {

    /**
     * Runs each time a row is bound. A null name falls back to decoded text. When previewUrl is
     * null, no Glide load is started.
     */
    override fun convert(holder: BaseViewHolder, item: WidgetBean) {
        holder.itemView.findViewById<TextView>(R.id.tvWidgetName)
            .setText(item.name ?: TextCodec.decode(""))
        item.previewUrl?.let {
            Glide.with(context).load(it).into(holder.itemView.findViewById<ImageView>(R.id.imgWidgetPre))
        }
        holder.itemView.findViewById<TextView>(R.id.tvAddWidget)
            .setOnClickListener {
                // 添加
                AnalyticsTracker.track(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        page_id_promotion = theme?.id?.toString() ?: "",
                    )
                )
                // This event is sent only when neither theme nor widgetInfo is set. Its promotion
                // field is "cols*rows", so colNum 4 and rowNum 2 give "4*2".
                if (theme == null && widgetInfo == null) {
                    // 如果是单个小件
                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            page_id_promotion = item.colNum.toString() + "*" + item.rowNum,
                            widget_id = item.code ?: ""
                        )
                    )
                }
                // -1 is the default and means there is no target slot. Any other value adds the
                // widget into that slot through addWidgetWithId and then reports 300. This path
                // skips both the widgetInfo event and the home-screen flow.
                if (position != -1) {
                    WidgetPinner.addWidgetWithId(context, position, item)
                    callback?.call(300)
                } else {
                    // The widget_num field joins the codes of the sub-widgets, with a null code
                    // becoming an empty string. If subWidgets is null, the whole field is an empty
                    // string.
                    if (widgetInfo != null) {
                        AnalyticsTracker.track(
                            TextCodec.decode(""),
                            AnalyticsTracker.buildParams(
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                widget_num = widgetInfo?.subWidgets?.joinToString(
                                    separator = TextCodec.decode(
                                        ""
                                    )
                                ) { it.widgetCode ?: "" }
                                    ?: "",
                                page_id_promotion = item.code ?: "",
                                widget_id = widgetInfo?.widgetCode ?: ""
                            )
                        )
                    }
                    addWidgetToHome(item)
                }
            }
    }

    /**
     * Passes the widget and the adapter's current callback to WidgetPinner.requestPin.
     */
    private fun addWidgetViaLauncher(widget: WidgetBean) {
        WidgetPinner.requestPin(context, widget, callback)
    }

    /**
     * 添加桌面小部件
     */
    private fun addWidgetToHome(bean: WidgetBean) {
        // Pin requests are tried only on API 26 or higher. Below that level, the tutorial is
        // always shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A direct pin request is made for Huawei, Oppo, or a ROM whose name equals a decoded
            // constant. Any other ROM goes to the tutorial.
            if (RomUtils.isHuawei() || RomUtils.isOppo() || TextCodec.decode(
                    ""
                ) == RomUtils.getRomInfo().name
            ) {
                // 部分机型直接请求添加
                addWidgetViaLauncher(bean)
            } else {
                showSetupTutorial()
            }
        } else {
            showSetupTutorial()
        }
    }

    /**
     * Builds a new ThemeSetupTutorialDialog with the adapter's context on every call, wraps it
     * with DialogFactory, and shows it.
     */
    private fun showSetupTutorial() {
        DialogFactory.DialogBuilder(context)
            .asCustom(ThemeSetupTutorialDialog(context))
            .show()
    }
}
