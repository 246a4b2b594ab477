/*
 * Decides which popups and interstitial ads the main screen shows, and in what order.
 * showMainPopups takes one of several branches, and each branch ends in onDataReady, either at
 * once or when a guide dialog closes. onActivityResumed sets the visibility flag.
 * tryShowInterstitialAd needs both flags, so whichever of the two calls comes second triggers the
 * ad attempt. The KuYin flow chains dialogs: the order query can open the KuYin dialog, and each
 * result of that dialog opens a follow-up dialog. showRandomInsertAd is a separate,
 * probability-based ad path.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdManager2
import unnamed.AdSlot2
import unnamed.AdStateCallback
import unnamed.AdTaskParams
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.FadeAnimator
import unnamed.KuYinCallback
import unnamed.KyHelper
import unnamed.PreferenceFlags
import unnamed.TextCodec

/**
 * 主页弹窗管理
 */
class MainPopHelper(var activity: MainActivity) {

    /**
     * Only ever set to true, in onDataReady. Together with activityVisible it gates
     * tryShowInterstitialAd.
     */
    var dataLoaded = false
    var activityVisible = false

    /**
     * 是否支持弹窗
     */
    private fun isPopupSupported(): Boolean {
        return false
    }

    /**
     * Sets the flag before retrying the ad, so the check inside tryShowInterstitialAd sees it as
     * true.
     */
    private fun onDataReady() {
        dataLoaded = true
        tryShowInterstitialAd()
    }

    /**
     * 展示酷音弹窗
     */
    private fun showKuYinDialog() {
        Tag.log("${TextCodec.decode("")}${AppConfigHelper.isFirstDay()}${TextCodec.decode("")}${PreferenceFlags.isFlagSet()}")
        // Skipped on the first day or when the preference flag is set.
        if (AppConfigHelper.isFirstDay() || PreferenceFlags.isFlagSet()) return
        // success leads to the VIP query and then the success dialog, fail leads to the fail
        // dialog, and cancel leads to the opened dialog.
        DialogFactory.DialogBuilder(activity).setDialog(KuYinDialog(activity, object : KuYinCallback {
            override fun success() {
                showKYSuccessDialog()
            }

            override fun fail() {
                showKYFailDialog()
            }

            override fun cancel() {
                showKYOpenedDialog()
            }

        })).show()
    }


    /**
     * 展示酷音失败弹窗
     */
    private fun showKYFailDialog() {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(KYFailDialog(activity) {})
            .show()
    }

    /**
     * 展示开通酷音成功
     */
    private fun showKYSuccessDialog() {
        // The success dialog appears only when the query reports a positive day count, which is
        // passed in as dayNum. Its callback opens the guide dialog.
        queryKyVip { day ->
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(KYSuccessDialog(activity) { showKYGuideDialog() }.apply {
                    dayNum = day
                })
                .show()
        }
    }

    /**
     * 展示开通酷音弹窗
     */
    private fun showKYOpenedDialog() {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(KYOpenedDialog(activity) {})
            .show()
    }

    /**
     * 查询是否开通了酷音
     */
    private fun queryKyVip(block: (day: Int) -> Unit) {
        // The progress bar is hidden in both callbacks, so it is cleared whether the request
        // succeeds or fails.
        AppConfigHelper.showProgressBar(activity = activity)
        EventReporter().reportKyVip(object : EventCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {
                AppConfigHelper.hideProgressBar(activity)
            }

            override fun onSuccess(jsonObject: JSONObject?) {
                AppConfigHelper.hideProgressBar(activity)
                AppConfigHelper.loadUserInfo()
                // A null response gives a null bean, and day falls back to 0. For example, day 7
                // calls block(7), while day 0 or a missing bean shows nothing.
                val bean: KyVipBean? =
                    jsonObject?.let { GsonUtils.fromJson(jsonObject.optString(TextCodec.decode("")), KyVipBean::class.java) }
                val day = bean?.day ?: 0
                if (day > 0) {
                    block.invoke(day)
                }
            }
        })
    }

    /**
     * 展示酷音引导弹窗
     */
    private fun showKYGuideDialog() {
        // The guide needs a started activity and a MainFragment at index 0. The pager then jumps
        // to page 0 without animation, so the guide sits over the main page.
        if (!activity.isStarted()) return
        if (activity.fragmentList[0] !is MainFragment) return
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(KYGuideDialog(activity))
            .show()
    }


    /**
     * 酷音查询订单
     */
    private fun queryKyOrder() {
        EventReporter().queryKyOrder(object : EventCallbacks.JsonCallback {
            override fun onFailure(jsonObject: JSONObject?) {}

            override fun onSuccess(jsonObject: JSONObject?) {
                val bean: KyOrderBean? =
                    jsonObject?.let { GsonUtils.fromJson(jsonObject.optString(TextCodec.decode("")), KyOrderBean::class.java) }
                // The KuYin dialog is offered when no order bean is parsed or its status is
                // anything other than 1, such as 0.
                if (bean == null || bean.orderStatus != 1) {
                    Tag.log("${TextCodec.decode("")}${bean?.orderStatus}")
                    showKuYinDialog()
                }
            }
        })
    }

    /**
     * 展示主页插屏广告
     */
    private fun tryShowInterstitialAd() {
        Tag.log("${TextCodec.decode("")}$activityVisible${TextCodec.decode("")}$dataLoaded ")

        // The first of onActivityResumed and onDataReady to arrive returns here. The later one
        // gets past both checks.
        if (!activityVisible) return
        if (!dataLoaded) return

        // VIP users get no interstitial. Users eligible for the new-user gift dialog also get
        // none, so the gift dialog takes priority.
        if (AppConfigHelper.isAnyVipType()) return
        if (NewUserGiftManage.canShowGiftDialog()) {
            return
        }

        // Only the CLOSE, SHOW_FAILED and FINISH states call onActivityPaused. All other states
        // are ignored.
        AdManager2.showAd(activity, object : AdStateCallback {
            override fun onStateChanged(adState: AdStateEnum) {
                when (adState) {
                    AdStateEnum.CLOSE,
                    AdStateEnum.SHOW_FAILED,
                    AdStateEnum.FINISH,
                    -> {
                        onActivityPaused()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * 展示首页随机插屏广告
     */
    fun showRandomInsertAd() {
        // Runs only while this activity is at the top of the stack.
        if (BaseActivity.getTop() != activity) return
        // The probability is a percentage that defaults to 50 when the config or its field is
        // null. rand falls in 0..99. With pro 30, rand 0–29 shows the ad (a 30% chance). Pro 0
        // never shows it and pro 100 always does.
        val pro = AdManager.adConfig?.queryIndexShowProbability ?: 50
        val rand = (Math.random() * 100).toInt()
        Tag.log("${TextCodec.decode("")}$rand${TextCodec.decode("")}$pro")
        if (rand >= pro) return
        // setShowOnLoad makes the ad display as soon as loading completes.
        AdSlot2.Builder(TextCodec.decode(""), TextCodec.decode(""), AdType.INSERT)
            .setShowOnLoad()
            .build()
            .show(activity)
    }

    /**
     * 展示首页弹窗
     */
    fun showMainPopups() {
        // When IAA mode and KuYin are both enabled, no main-page popup is tried.
        if ((AppConfigHelper.isIaaMode() && KyHelper.isKyEnabled())) {
            onDataReady()
        } else if (!isPopupSupported()) {
            onDataReady()
        } else {
            try {
                // Any first fragment other than MainFragment skips the guide.
                if (activity.fragmentList[0] !is MainFragment) {
                    onDataReady()
                    return
                }
                // The guide is shown only to a logged-out user on the second launch when config
                // key 316 matches. In that case onDataReady waits until the dialog closes.
                if (!AppConfigHelper.isLoggedIn() && AppConfigHelper.getLaunchCount() == 2 && AppConfigHelper.matchesConfigKey(316)) {
                    DialogFactory.DialogBuilder(activity)
                        .customAnimator(FadeAnimator())
                        .shadowBgColor(Color.parseColor(TextCodec.decode("")))
                        .setDialog(
                            GuideWallpaperSubjectDialog(
                                activity,
                                object : GuideWallpaperSubjectDialog.CloseCallback {
                                    override fun close() {
                                        onDataReady()
                                    }
                                }
                            )
                        )
                        .show()
                } else {
                    onDataReady()
                }
            } catch (e: Exception) {
                // Any exception still calls onDataReady, so the interstitial gate is not left
                // waiting.
                onDataReady()
            }
        }
    }

    /**
     * Sets visibility before retrying the ad, for the same reason as in onDataReady.
     */
    fun onActivityResumed() {
        activityVisible = true
        tryShowInterstitialAd()
    }

    fun onActivityPaused() {}

    /**
     * 主页PAGE切换回调
     */
    fun onPageSelected(params: AdTaskParams) {
        // Only a page change away from the main page is logged.
        if (params.fromPage == PageTag.MAIN.info) {
            Tag.log(TextCodec.decode(""))
        }
    }
}
