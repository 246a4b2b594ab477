/*
 * Shows a centred popup with a three-part coloured message and two buttons that both close it.
 * Every dismiss runs callback with 200 unless closeState has been set to a non-zero value first.
 * Each show sends a tracking event and calls WallPaperModuleHelper.decrementSetCount once.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*
import unnamed.AnalyticsTracker
import unnamed.ExecInfo
import unnamed.TextCodec

class SettingSuccessful4DecorateDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var bean: ExecInfo? = null,
    var callback: (Int) -> Unit = {}
) : BaseCenterPopupView(activity) {

    // Stays 0 unless a caller changes it; any non-zero value stops dismiss from invoking callback.
    var closeState = 0

    // Screen width less 64dp, leaving 32dp on each side; on a 1080px screen at density 3 that is
    // 1080 - 192 = 888px. getPopupWidth returns the same value.
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }

    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback.invoke(200)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // post defers building the spans until tv2 is attached and its queue runs, so the styled
        // text replaces whatever the layout set.
        tv2.post {
                SpanUtils.with(tv2)
                    .append(TextCodec.decode(""))
                    .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                    .append(TextCodec.decode(""))
                    .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                    .append(TextCodec.decode(""))
                    .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                    .create()
        }



        // Both buttons go through dismiss, so each also triggers callback(200) while closeState is
        // 0.
        imgSettingClose.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")))
            dismiss()
        }
        tvSure.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            source = TextCodec.decode("")))
        // Runs on every show, so a dialog shown twice decrements the count twice.
        WallPaperModuleHelper.decrementSetCount()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate

    }
}
