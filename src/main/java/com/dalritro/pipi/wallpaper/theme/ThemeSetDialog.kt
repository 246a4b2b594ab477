/*
 * Bottom popup that offers a theme's setup actions: applying it as wallpaper, or opening a second
 * dialog on its icon tab or its widget tab. onCreate runs the PipelineStep hooks in the order
 * prepare, load, apply, finish, and only apply has a body, wiring one click handler per button.
 * Each handler first logs an analytics event carrying the theme id. Results go back to the caller
 * through customCallBack: 100 when the wallpaper button is tapped, and 0 when the popup is
 * dismissed. The caller can then report the outcome through setWallpaperApplied.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.PipelineStep
import unnamed.TextCodec

/**
 * description ： 主题设置壁纸、桌面小部件对话框
 */
class ThemeSetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var customCallBack: Callback2<Int>
) : BaseBottomPopupView(context), PipelineStep {

    /**
     * Activity kept as a typed reference; the icon and widget handlers build their DialogFactory
     * popups on it.
     */
    var mContext: AppCompatActivity = context

    override fun onCreate() {
        super.onCreate()
        prepare()
        load()
        apply()
        finish()
    }

    override fun onShow() {
        super.onShow()
        // Logs a show event tagged with this theme's id.
        AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(
            currentPage = TextCodec.decode(""),
            lastPage = TextCodec.decode(""),
            itemName = TextCodec.decode(""),
            itemId = themeBean.id.toString()
        ))
    }

    /**
     * 设置成功
     */
    fun setWallpaperApplied(success: Boolean) {
        // A false result leaves the button untouched, so it stays clickable and the user can try
        // again.
        if (success) {
            findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
                // Disabling clicks stops a second tap from sending 100 through customCallBack
                // again after success has been reported.
                isClickable = false
                text = TextCodec.decode("")
                setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                setTextColor(Color.parseColor(TextCodec.decode("")))
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Sends 0 so the caller can tell a dismissal apart from the wallpaper request, which sends
        // 100.
        customCallBack.call(0)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set

    override fun prepare() {}

    override fun load() {}

    override fun apply() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(
                currentPage = TextCodec.decode(""),
                lastPage = TextCodec.decode(""),
                actionName = TextCodec.decode(""),
                itemName = TextCodec.decode(""),
                itemId = themeBean.id.toString()
            ))
            dismiss()
        }

        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(
                currentPage = TextCodec.decode(""),
                lastPage = TextCodec.decode(""),
                actionName = TextCodec.decode(""),
                itemName = TextCodec.decode(""),
                itemId = themeBean.id.toString()
            ))
            // This dialog does not set the wallpaper itself; it only signals 100 to customCallBack
            // and stays open.
            customCallBack.call(100)
        }

        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(
                currentPage = TextCodec.decode(""),
                lastPage = TextCodec.decode(""),
                actionName = TextCodec.decode(""),
                itemName = TextCodec.decode(""),
                itemId = themeBean.id.toString()
            ))
            // Opens the icon and widget dialog with its default selPos of 0, so the first tab is
            // shown; touching outside closes it.
            DialogFactory.Builder(mContext)
                .dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(context as AppCompatActivity, themeBean))
                .show()
        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(
                currentPage = TextCodec.decode(""),
                lastPage = TextCodec.decode(""),
                actionName = TextCodec.decode(""),
                itemName = TextCodec.decode(""),
                itemId = themeBean.id.toString()
            ))
            // Same dialog, but selPos 1 opens it on the second, widget tab.
            DialogFactory.Builder(mContext)
                .dismissOnTouchOutside(true)
                .asCustom(ThemeSetIconAndWidgetDialog(context as AppCompatActivity, themeBean, 1))
                .show()
        }
    }

    override fun finish() {}

}
