/*
 * Shows a centered popup after a widget is saved, with a two-colour message and three actions:
 * close, open a tutorial through CourseDialogLauncher, or open MyAppWidgetAct. Each action first
 * logs an analytics event carrying the source and widget code from the WidgetSource passed in. The
 * companion flag isGuideShown is set true in onShow and false in onDismiss, so other code can tell
 * whether such a popup is on screen.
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
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view.*
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.TextCodec
import unnamed.WidgetSource

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(context: Context, private val dialogData: WidgetSource) : BaseCenterPopupView(context) {

    /**
     * One static flag shared by every instance; if two of these popups were open, dismissing
     * either would reset it to false.
     */
    companion object GuideFlagAccessor {
        // 明确用getter/setter访问伴生对象属性
        var isGuideShown: Boolean = false
            get() = field
            set(value) {
                field = value
            }
    }

    override fun onCreate() {
        super.onCreate()
        // Builds the message from two appended segments, each given its own foreground colour, and
        // writes the result into tvMessage.
        SpanUtils.with(tvMessage)
            .append(TextCodec.decode("")).setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append(TextCodec.decode("")).setForegroundColor(Color.parseColor(TextCodec.decode(""))).create()

        tvClose.setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode(""),
                    WidgetCode = dialogData.source,
                    KuangUpType = dialogData.widgetCode
                )
            )

            dismiss()
        }

        // Tapping the message opens the tutorial but leaves this popup open, unlike the close and
        // check buttons.
        tvMessage.setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode(""),
                    WidgetCode = dialogData.source,
                    KuangUpType = dialogData.widgetCode
                )
            )

            CourseDialogLauncher.showAssortedCourse(context)
        }

        tvCheck.setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(""), TextCodec.decode(""),
                    WidgetCode = dialogData.source,
                    KuangUpType = dialogData.widgetCode
                )
            )

            // Opens the widget list screen, then closes this popup.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    /**
     * Caps the width at screen width minus 48dp; on a 1080px screen at 3x density that is 1080 −
     * 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun onShow() {
        super.onShow()
        isGuideShown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        isGuideShown = false
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }

}
