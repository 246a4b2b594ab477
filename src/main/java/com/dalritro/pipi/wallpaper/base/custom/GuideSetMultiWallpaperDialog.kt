/*
 * Shows a full-screen guide popup for setting multiple wallpapers. The companion keeps an "already
 * shown" flag in SPUtils and offers a show helper that goes through DialogFactory. onShow sets
 * that flag and tracks an exposure event, so callers can check isShown() before show() to display
 * the guide once. A tap on the content dismisses, while a tap on ivSetMultiWallpaper runs the
 * callback and then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * 设置多壁纸引导弹窗
 * 点击关闭、点击设置壁纸
 */

class GuideSetMultiWallpaperDialog(
    var mContext: Context,
    var setWallpaperCallback: () -> Unit,
) : BaseFullScreenPopupView(mContext) {

    companion object {
        private val TAG = TextCodec.decode("")

        /**
         * This returns false until markShown has run, because false is the default when the key is
         * absent.
         */
        fun isShown(): Boolean {
            return SPUtils.getInstance().getBoolean(TextCodec.decode(""), false)
        }

        fun markShown() {
            SPUtils.getInstance().put(TextCodec.decode(""), true)
        }

        /**
         * Each call builds a new popup instance, and isShown is not checked here.
         */
        fun show(context: Context, callback: () -> Unit) {
            unnamed.DialogFactory.DialogBuilder(context).setDialog(
                GuideSetMultiWallpaperDialog(context, callback)
            ).show()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.guide_set_multi_wallpaper

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
           onCloseClick(it)
        }
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            onSetWallpaperClick(it)
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onSetWallpaperClick(v: View) {
        // The callback runs before dismiss, and no analytics event is tracked on this path.
        this@GuideSetMultiWallpaperDialog.setWallpaperCallback()
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        // The flag is set when the popup is displayed, not on a tap, so a show that is closed
        // without action still counts as shown.
        markShown()
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionType = TextCodec.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
