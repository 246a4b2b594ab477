/*
 * Shows a centered popup that walks the user through four steps, with parts of steps 2 to 4 picked
 * out in colour, and offers two buttons. Both buttons first send an analytics event tagged with
 * the recordSource and widgetCode given at construction. Close then just dismisses, while check
 * opens the course dialog and then dismisses.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_super_widget_guide.view.*
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.TextCodec

/**
 * Lint's ViewConstructor check flags custom views without the standard view constructors; this one
 * is built only through its three-argument constructor.
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,// 用于统计
    private val widgetCode: String
) : BaseCenterPopupView(context){

    override fun onCreate() {
        super.onCreate()

        tvStep1.text = TextCodec.decode("")

        // Each append starts a new segment, and setForegroundColor colours only the segment just
        // appended; create() writes the spanned text into tvStep2.
        SpanUtils
            .with(tvStep2)
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()

        // The second segment is the app name from string resources, shown in black.
        SpanUtils
            .with(tvStep3)
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append("${context.getString(R.string.app_name)}")
            .setForegroundColor(Color.BLACK)
            .create()

        // Three segments here: the first and last use the parsed colour and the middle is black;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        SpanUtils
            .with(tvStep4)
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .create()

        tvClose.setOnClickListener {

            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    recordSource = recordSource,
                    widgetCode = widgetCode
                )
            )

            dismiss()
        }

        tvCheck.setOnClickListener {

            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    recordSource = recordSource,
                    widgetCode = widgetCode
                )
            )

            // The course dialog opens before this popup is dismissed.
            CourseDialogLauncher.showAssortedCourse(context)
            dismiss()
        }

    }

    /**
     * This layout supplies tvStep1 to tvStep4, tvClose and tvCheck, which are reached through the
     * synthetic view import.
     */
    override fun getImplLayoutId() = R.layout.dialog_super_widget_guide

    // 屏幕宽度减去 48dp
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)

}
