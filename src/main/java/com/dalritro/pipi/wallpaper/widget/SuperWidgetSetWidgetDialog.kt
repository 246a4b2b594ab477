/*
 * Bottom popup that lists the sub-widgets of one WidgetInfoBean, links to a course dialog and
 * sends analytics events along the way. onCreate runs prepare, load, apply and finish in order.
 * prepare sends an event with the widget code and the joined sub-widget codes. load fills a
 * vertical RecyclerView through the adapter and underlines the guide text. apply wires the close
 * and guide taps to further events. The adapter is built from the same bean at construction,
 * before any of these steps run.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import kotlinx.android.synthetic.main.dialog_super_widget_set_widget.view.*
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.PipelineStep
import unnamed.TextCodec

/**
 * 超级小组件设置 - 设置小组件弹窗
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean: WidgetInfoBean
) : BaseBottomPopupView(context), PipelineStep {
    /**
     * Built at construction with the same bean passed as widgetInfo. Its rows are supplied later
     * by load through setList.
     */
    val adapter: WidgetListAdapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set_widget
    }

    override fun onCreate() {
        super.onCreate()
        prepare()
        load()
        apply()
        finish()
    }

    override fun prepare() {
        // subSource joins each sub-widget's code with the decoded separator, and a null code
        // becomes an empty entry. For example, codes A, null and B give A, an empty entry and B,
        // joined. A null sub-widget list gives an empty string.
        AnalyticsTracker.track2(
            eventName = TextCodec.decode(""),
            params = AnalyticsTracker.buildParams(
                category = TextCodec.decode(""),
                subCategory = TextCodec.decode(""),
                page = TextCodec.decode(""),
                source = TextCodec.decode(""),
                subSource = widgetInfoBean.subWidgets?.joinToString(TextCodec.decode("")) { it.widgetCode ?: "" } ?: "",
                widget = widgetInfoBean.widgetCode ?: "",
            )
        )
    }

    override fun load() {
        // The layout manager is set before the adapter, so the list lays out vertically from the
        // first binding.
        rvWidget.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvWidget.adapter = adapter
        // Each sub-widget is converted with toWidgetBean. A null list falls back to an empty
        // mutable list, so setList always receives a list.
        val widgets = widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: mutableListOf()
        adapter.setList(widgets)
        tvGuide.run {
            // SpanUtils bound to this TextView applies the built span to it on create(),
            // underlining all of the appended text.
            SpanUtils.with(this)
                .append(TextCodec.decode(""))
                .setUnderline()
                .create()
        }
    }

    override fun apply() {
        // The close event carries no subSource, unlike the event sent in prepare.
        ivClose.setOnClickListener {
            AnalyticsTracker.track2(
                eventName = TextCodec.decode(""),
                params = AnalyticsTracker.buildParams(
                    category = TextCodec.decode(""),
                    subCategory = TextCodec.decode(""),
                    page = TextCodec.decode(""),
                    source = TextCodec.decode(""),
                    widget = widgetInfoBean.widgetCode ?: ""
                )
            )
            dismiss()
        }

        // The guide tap logs an event and then opens the course dialog without dismissing this
        // popup.
        tvGuide.setOnClickListener {
            AnalyticsTracker.track2(
                eventName = TextCodec.decode(""),
                params = AnalyticsTracker.buildParams(
                    category = TextCodec.decode(""),
                    subCategory = TextCodec.decode(""),
                    page = TextCodec.decode(""),
                    source = TextCodec.decode(""),
                    widget = widgetInfoBean.widgetCode ?: ""
                )
            )
            CourseDialogLauncher.showNewSuperWidgetCourse(context)
        }
    }

    override fun finish() {
    }
}
