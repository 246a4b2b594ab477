/*
 * A centered popup that tells the user a decoration setting succeeded. onCreate runs the base
 * setup, then styles the message text, then attaches the click handlers. Both the confirm button
 * and the close icon report their own event name through reportEvent and then dismiss the dialog.
 * Every analytics call carries the dialog's object_id.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * 装扮设置成功弹窗
 */
class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String
) : BaseCenterPopupView(activity) {

    //region 生命周期

    override fun onCreate() {
        super.onCreate()
        initViews()
        setupClickListeners()
    }

    override fun getImplLayoutId(): Int =
        R.layout.dialog_layout_setting_callback_for_decorate

    //endregion

    //region 初始化

    private fun initViews() {
        // The spans are built inside post, so the styling is queued to run after the current
        // creation pass rather than immediately.
        tv2.post {
            // Three text segments are appended, and each is given its own parsed foreground color.
            SpanUtils.with(tv2)
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .create()
        }
        tv3.visibility = View.GONE
    }

    private fun setupClickListeners() {
        tvSure.setOnClickListener {
            reportEvent(TextCodec.decode(""))
            this.dismiss() // 点击按钮，关闭弹窗
        }
        imgSettingClose.setOnClickListener {
            reportEvent(TextCodec.decode(""))
            this.dismiss()
        }
        // Unlike the click handlers, this tracking call runs as soon as setupClickListeners runs,
        // so it fires once per onCreate and not per click.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionType = TextCodec.decode(""),
                objectId = object_id.toString()
            )
        )
    }

    //endregion

    //region 数据埋点

    private fun reportEvent(event: String) {
        // The event name passed in is the only part that differs between the two close paths.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                event.toString(),
                TextCodec.decode(""),
                object_id.toString()
            )
        )
    }

    //endregion
}
