/*
 * Shows a centered popup that tracks how many reward ads the user has watched toward a free-video
 * limit and unlocks once that limit is reached. On creation it loads the saved watch count for the
 * event's execId and redraws the view, which also sets the dialog state. While the count is below
 * the limit, the unlock button plays an ad, and each time the ad reports creation the count is
 * bumped, saved and redrawn. At the limit, the same button calls onUnlock and dismisses. Every
 * draw and button tap sends an analytics event carrying the state and percentage.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import unnamed.AdLoadingHelper
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.LifecycleAdapter
import unnamed.TextCodec
import unnamed.UnlockCallback

/**
 * 挽留通用弹窗（免费视频）
 */
class Detain4GetFreeChanceDialog(activity: Activity, var eventHelper: EventHelper?, var callback: UnlockCallback?) :
    BaseCenterPopupView(activity) {
    /**
     * Limit read lazily on first use, so it is fetched once per dialog and then fixed.
     */
    val maxPercent: Int by lazy {
        FreeVipHelper.getFreeVideoLimit()
    }

    /**
     * Despite the name, holds a raw watch count, not a percentage; getPercent converts it.
     */
    var curPercent: Int = 0
    /**
     * 0 means the unlock button still plays an ad; 1, set only by updateView when the count equals
     * the limit, means it unlocks.
     */
    var dialogState = 0
    var activity: Activity = activity

    override fun getImplLayoutId(): Int = R.layout.dialog_detain_for_get_free_chance

    override fun onCreate() {
        super.onCreate()
        eventHelper?.bean?.let {
            // The record is looked up with type 1; without a bean the count stays 0 and the view
            // keeps its layout defaults until the first ad.
            val bean = FreeVipHelper.getRecordBean(it.execId, 1)
            curPercent = bean?.playVideoCount ?: 0
            updateView()
        }
        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    getButtonStr(),
                    TextCodec.decode(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: ""
                )
            )
            // The analytics call above runs before this branch, so the event records the state as
            // it was when tapped.
            when (dialogState) {
                0 -> {
                    showAd()
                }
                1 -> {
                    callback?.onUnlock()
                    dismiss()
                }
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    getObjectId(),
                    getStateStr(),
                    maxPercent,
                    "${getPercent()}%",
                    eventHelper?.beanType ?: ""
                )
            )
            // Once unlocked, closing does not report onClose, so the caller only hears onUnlock
            // from the button.
            if (dialogState != 1) {
                callback?.onClose()
            }
            dismiss()
        }
    }

    // 页面埋点 - start
    private fun getObjectId(): String {
        return when (eventHelper?.actionType) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            5 -> TextCodec.decode("")
            else -> ""
        }
    }

    private fun getButtonStr(): String {
        // when branches are tested in order, so if the limit is 0 a count of 0 matches the first
        // branch, not the limit branch.
        return when (curPercent) {
            0 -> TextCodec.decode("")
            maxPercent -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
    }

    private fun getStateStr(): String {
        return when (curPercent) {
            0 -> TextCodec.decode("")
            maxPercent -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
    }

    private fun getPercent(): Int {
        // Integer truncation: count 1 of limit 3 gives 1/3*100 = 33.33, then 33. A limit of 0 or
        // less, or a count above the limit, reports 100.
        return if (maxPercent > 0 && curPercent <= maxPercent) {
            (curPercent * 1F / maxPercent * 100).toInt()
        } else {
            100
        }
    }


    @SuppressLint("SetTextI18n")
    private fun updateView() {
        // A count above the limit falls to the else branch and shows the count over the limit,
        // with dialogState left unchanged.
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = TextCodec.decode("")
                findViewById<TextView>(R.id.tvTips2).text = TextCodec.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${TextCodec.decode("")}$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = TextCodec.decode("")
                findViewById<TextView>(R.id.tvTips2).text = TextCodec.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = TextCodec.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                // This is the only place dialogState changes, so unlocking depends on the count
                // landing exactly on the limit.
                dialogState = 1
            }
            else -> {
                findViewById<TextView>(R.id.tvTips).text = TextCodec.decode("")
                findViewById<TextView>(R.id.tvTips2).text = TextCodec.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${TextCodec.decode("")}$curPercent/$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }
        // Text and progress bar share getPercent, so both move together, e.g. 2 of 4 shows 50% and
        // progress 50.
        findViewById<TextView>(R.id.tvPercent).text = "${getPercent()}%"
        findViewById<ProgressBar>(R.id.progressBar).progress = getPercent()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            null,
            TextCodec.decode(""),
            getObjectId(),
            getStateStr(),
            maxPercent,
            "${getPercent()}%",
            eventHelper?.beanType ?: ""
        ))
    }

    // 页面埋点 - end

    private fun showAd() {
        // Preload is requested before the slot is built; the builder shows the ad as soon as it
        // loads.
        AdLoadingHelper.preloadAd()
        AdSlot2.Builder(AdTag.AD_44030)
            .setShowOnLoad()
            .setListener(object : LifecycleAdapter() {
                override fun onCreate(ad: AdSlot2) {
                    // Counted when the ad reports creation, not on completion, and saved before
                    // redrawing so a reopened dialog sees the new count.
                    curPercent++
                    savePercent(curPercent)
                    updateView()
                }

                override fun onResume(ad: AdSlot2) {
                    super<LifecycleAdapter>.onResume(ad)
                    ToastUtils.showShort(TextCodec.decode(""))
                }

                // Both onPause and onStop call onAdClosed, so it can run twice for one ad.
                override fun onPause(ad: AdSlot2) {
                    super<LifecycleAdapter>.onPause(ad)
                    AdLoadingHelper.onAdClosed()
                }

                override fun onStop(ad: AdSlot2) {
                    super<LifecycleAdapter>.onStop(ad)
                    AdLoadingHelper.onAdClosed()
                    ToastUtils.showShort(TextCodec.decode(""))
                }
            })
            .build()
            .show(activity)
    }

    // 保存观看次数
    private fun savePercent(percent: Int) {
        // Without a bean nothing is persisted, and the increment lives only in this dialog
        // instance.
        eventHelper?.bean?.let {
            FreeVipHelper.saveFreeRecord(it.execId, percent)
        }
    }

}
