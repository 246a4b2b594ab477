/*
 * A full-screen guide popup: tapping the content dismisses it, while tapping the video image opens
 * WebViewActivity and then dismisses. It also carries a showAd4GuideDismiss flag, true by default,
 * that callers set and read; the dialog itself never acts on it.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

class KYGuideDialog(mContext: Context) : BaseFullScreenPopupView(mContext) {

    /**
     * Kept so the click handler can launch WebViewActivity from the creating context.
     */
    var mContext: Context = mContext

    /**
     * Defaults to true, so the flag reads true unless a caller turns it off.
     */
    private var showAd4GuideDismiss = true

    fun setShowAd4GuideDismiss(showAd4GuideDismiss: Boolean){
        this.showAd4GuideDismiss = showAd4GuideDismiss
    }

    override fun getImplLayoutId(): Int = R.layout.guide_ku_yin

    override fun onCreate() {
        super.onCreate()
        // Tapping anywhere on the popup content closes the guide
        popupContentView.setOnClickListener {
            dismiss()
        }

        // The web page starts before dismissal, so the guide is closed behind the newly opened
        // activity.
        findViewById<ImageView>(R.id.imgVideo).setOnClickListener {
            WebViewActivity.start(mContext)
            dismiss()
        }
    }

    fun isShowAd4GuideDismiss() = showAd4GuideDismiss

    interface CloseListener{
        fun close()
    }
}
