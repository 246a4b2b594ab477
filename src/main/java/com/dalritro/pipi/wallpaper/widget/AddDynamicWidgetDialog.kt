/*
 * Shows a centred popup that offers to add the dynamic wallpaper widget. Showing it saves the
 * first-launch flag and logs an analytics event. The close button logs an event and dismisses the
 * popup. The add button logs an event, dismisses the popup, then asks
 * Widget4DynamicWallpaperManager to add the widget. The layout and a maximum width tied to the
 * screen come from the overrides.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.TextCodec

class AddDynamicWidgetDialog(context: Context) : BaseCenterPopupView(context) {

    /**
     * Kept from the constructor so the add button's listener can pass it to
     * Widget4DynamicWallpaperManager.
     */
    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()

        val dialog = this

        findViewById<ImageView>(R.id.imgClose).setOnClickListener(View.OnClickListener {

            AnalyticsTracker.track2( TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            ))

            dialog.dismiss()
        })

        findViewById<TextView>(R.id.tvAdd).setOnClickListener(View.OnClickListener {

            AnalyticsTracker.track2( TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            ))

            // The popup is dismissed before the widget request starts, so the request runs with
            // the popup already closing.
            dialog.dismiss()

            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)

        })

    }

    override fun onShow() {
        super.onShow()

        // Runs on every show, not only the first.
        AppConfigHelper.saveFirstLaunchFlag()

        AnalyticsTracker.track2( TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            null,
            TextCodec.decode("")
        ))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080 px screen at density 3 gives 1080 − 96 = 984 px, leaving a 16 dp
        // margin on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }
}
