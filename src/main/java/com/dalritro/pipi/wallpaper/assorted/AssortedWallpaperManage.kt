/*
 * Applies an assorted wallpaper item of one of three kinds (charge wallpaper, decorate poster or
 * theme) through a helper that each instance creates from the hosting activity. showWallpaper is
 * the entry point. Basic VIP users get the wallpaper applied at once, and everyone else first goes
 * through an ad slot whose listener runs the same apply step. bindView sets a TextView's label and
 * a Group's visibility per kind on the UI thread, and stores the bean as the view's tag. resume
 * and pause forward to the theme helper, so the host calls them from its own lifecycle.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AppConfigHelper
import unnamed.LifecycleAdapter
import unnamed.TextCodec
import unnamed.ThemeApplier
import unnamed.WallpaperChargeHelper

class AssortedWallpaperManage(activity: BaseActivity, wallPaperBean: WallPaperBean?) {
    private val chargeManager = WallpaperChargeHelper(activity)
    private val decorateManager = AssortedDecorate(activity)
    private val themeManager = ThemeApplier(activity)

    /**
     * Nullable, and handed as is to the charge and decorate helpers; the theme path does not use
     * it.
     */
    val wallpaper = wallPaperBean

    val activity = activity


    companion object {
        /**
         * ChargeWallpaper and ThemeWallpaper show the Group and DecorateWallpaper hides it. Any
         * other kind leaves both the text and the visibility as they were.
         */
        private fun bindTypeView(bean: AssortedWallpaperBean, view: TextView, textView: Group) {
            when (bean.wallpaperType) {
                WallpaperEnumType.ChargeWallpaper -> {
                    view.text = TextCodec.decode("")
                    textView.visibility = View.VISIBLE
                }

                WallpaperEnumType.DecorateWallpaper -> {
                    view.text = TextCodec.decode("")
                    textView.visibility = View.GONE
                }

                WallpaperEnumType.ThemeWallpaper -> {
                    view.text = TextCodec.decode("")
                    textView.visibility = View.VISIBLE
                }

                else -> {

                }

            }
            // The tag is set for every kind, including kinds the when does not match.
            view.tag = bean
        }
    }

    //判断是否已销毁
    private val isActivityFinishing: Boolean
        get() = activity.isFinishing

    /**
     * Kinds the when does not match fall into the empty branch, so nothing is applied for them.
     */
    private fun showByType(bean: AssortedWallpaperBean) {
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                //替换充电壁纸
                chargeManager.setWallpaperWithPermission(wallpaper)
            }

            WallpaperEnumType.DecorateWallpaper -> {
                //替换海报
                decorateManager.setDecorate(wallpaper)
            }

            WallpaperEnumType.ThemeWallpaper -> {
                //替换皮肤
                themeManager.applyTheme()
            }

            else -> {

            }
        }
    }


    private fun loadAd(tag: AdTag, function: () -> Unit) {
        // Once the activity is finishing no ad is requested, so the callback never runs.
        if (isActivityFinishing) {
            return
        }
        AdSlot2.Builder(tag).setShowOnLoad()
            .setAdView(AdContainer())
            .setListener(object : LifecycleAdapter() {
                // Each ad request has its own flag. onStart and onDestroy set it, and onCreate
                // runs the callback only if one of them fired first.
                private var rewarded = false

                override fun onCreate(adSlot: AdSlot2) {
                    if (rewarded) {
                        function()
                    }
                }

                override fun onPause(adSlot: AdSlot2) {
                }

                override fun onStart(adSlot: AdSlot2) {
                    rewarded = true
                }

                override fun onStop(adSlot: AdSlot2) {
                    // Shows a long toast and leaves the flag unchanged, so a later onCreate still
                    // depends on onStart or onDestroy.
                    ToastUtils.showLong(
                        TextCodec.decode("")
                    )
                }

                override fun onDestroy(adSlot: AdSlot2) {
                    rewarded = true
                }
            })
            .build()
            .show(activity)
    }


    /**
     * 设置壁纸
     */
    fun showWallpaper(bean: AssortedWallpaperBean) {
        // VIP status is checked on every call, so a change takes effect on the next one.
        if (AppConfigHelper.isBasicVip()) {
            //会员显示
            showByType(bean)
        } else {
            //是广告显示
            loadAd(bean.ad!!) {
                showByType(bean)
            }
        }
    }


    /**
     * 恢复执行
     */
    fun resume() {
        themeManager.loadTheme()
    }

    /**
     * 暂停执行
     */
    fun pause() {
        themeManager.logEvent()
    }

    /**
     * 绑定VIEW
     */
    fun bindView(view: TextView, textView: Group, bean: AssortedWallpaperBean) {
        if (isActivityFinishing) {
            return
        }
        // The finishing check runs before the post, not inside it, and the binding itself always
        // runs on the UI thread.
        activity.runOnUiThread {
            bindTypeView(bean, view, textView)
        }
    }
}
