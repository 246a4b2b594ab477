/*
 * Shows a theme's widgets in a vertical list and turns the guide label into an underlined link
 * that opens the widget tutorial dialog. The theme must be assigned before the adapter is first
 * read. setupViews builds the list and the label, and loadInitialData then attaches the label's
 * click handler.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter

import kotlinx.android.synthetic.main.fragment_theme_set_widget_item.*

import unnamed.CourseDialogLauncher
import unnamed.TextCodec

class ThemeSetWidgetItemFragment:BaseFragment() {
    var theme: ThemeBean?=null
    /**
     * Built on first access with whatever theme holds at that moment, so later changes to theme do
     * not reach this adapter.
     */
    val adapter by lazy {
        WidgetListAdapter(theme = theme)
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_widget_item

    override fun prepareViews() {
        super.prepareViews()
    }

    override fun setupViews() {
        super.setupViews()
        rcvList.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        rcvList.adapter = adapter
        // When theme or its widget list is null, setList is skipped.
        theme?.widgets?.let {
            adapter.setList(it)
        }
        SpanUtils.with(tvGuide).append(TextCodec.decode("")).setUnderline().create()
    }

    override fun loadInitialData() {
        super.loadInitialData()
        tvGuide.setOnClickListener {
            CourseDialogLauncher.showWidgetCourse(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
