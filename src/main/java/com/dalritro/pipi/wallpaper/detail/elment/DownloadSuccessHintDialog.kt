/*
 * Shows a centered popup with an optional hint line, a feed ad in flDownloadAd and two buttons
 * that each log an analytics event before dismissing. Creating the popup also lowers a count kept
 * by WallPaperModuleHelper. Closing it logs a second event that carries the wallpaper's category,
 * id and the user's sex. belongType selects both the ad ID and the frontType value. withHintInfo
 * must run before the popup is created, because onCreate reads hintInfo only once.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.TextCodec

/**
 * wallPaperBean may be null; it is read only in onDismiss, to supply wallId.
 */
class DownloadSuccessHintDialog(
    var myContext: Activity,
    // 弹窗来源类型，决定广告位和埋点参数
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    /**
     * Leaving this at its empty default hides tvDownloadHintInfo rather than showing a blank line.
     */
    var hintInfo: String = ""

    fun withHintInfo(hintInfo: String): DownloadSuccessHintDialog {
        this.hintInfo = hintInfo
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }

    override fun onCreate() {
        super.onCreate()

        // This sits outside the try block, so the count drops on each creation even if the view or
        // ad setup below throws.
        WallPaperModuleHelper.decrementSetCount()

        // Any exception from binding views or building the ad is caught and not rethrown;
        // listeners attached before the throwing step stay in place.
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDownloadHintInfo).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDownloadHintInfo).text = hintInfo
            }

            findViewById<TextView>(R.id.tvDownloadSure).setOnClickListener {
                onSureClick(it)
            }

            findViewById<ImageView>(R.id.imgDownloadClose).setOnClickListener {
                onCloseClick(it)
            }
            // 在 flDownloadAd 中展示信息流广告，广告位由 belongType 决定
            val adId = if (belongType == 0) {TextCodec.decode("")} else {TextCodec.decode("")}
            // With setShowOnLoad the ad is drawn into flDownloadAd once it loads. Every nonzero
            // belongType, for example 2, gets the same ad ID as 1.
            val slot = AdSlot2.Builder(adId, TextCodec.decode(""), AdType.FLOW)
                    .setShowOnLoad()
                    .setAdView(AdContainer().apply { setContainer(findViewById<FrameLayout>(R.id.flDownloadAd)) })
                    .build()

            slot.show(myContext)
        } catch (e: Exception) {
        }
    }

    /**
     * 保存成功页面将要点击
     */
    private fun onSureClick(view: View) {
        // The click event goes out before dismiss, so it is logged ahead of the event in
        // onDismiss.
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
        dismiss()
    }

    /**
     * 保存成功页面将要点击
     */
    private fun onCloseClick(view: View) {
        // The close icon takes the same path as the confirm button, logging an event and then
        // dismissing.
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
        dismiss()
    }

    /**
     * A null category or bean gives empty wallType or wallId. Unlike the ad ID, frontType maps
     * only 0 and 1 and leaves any other belongType empty.
     */
    override fun onDismiss() {
        super.onDismiss()

        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                pageName = TextCodec.decode(""),
                originType = TextCodec.decode(""),
                popType = TextCodec.decode(""),
                wallType = DetailPresenter.currentCategory?.name ?: "",
                wallId = wallPaperBean?.id?.toString() ?: "",
                sex = AppConfigHelper.getUserSex(),
                frontType = when (belongType) {
                    0 -> TextCodec.decode("")
                    1 -> TextCodec.decode("")
                    else -> ""
                }
        ))
    }
}
