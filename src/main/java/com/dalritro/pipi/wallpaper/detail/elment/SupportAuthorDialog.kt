/*
 * Shows a centred popup on the wallpaper detail flow that offers the user either watching an ad or
 * opening the VIP page, with texts chosen by eventHelper.actionType. onCreate wires the views,
 * logs an exposure event, loads the author avatar, fills the hint and button texts, can start a
 * pulse animation on the ad button, and asks for red-package info. Each click handler logs an
 * analytics event built from the same helpers (scene, object state, order id) before closing the
 * popup or routing onward. While open, the popup registers itself in
 * WallPaperModuleHelper.popupRef, and onDismiss clears that reference.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import org.json.JSONObject
import unnamed.AnalyticsTracker
import unnamed.ApiCallbacks2
import unnamed.AppConfigHelper
import unnamed.EventReporter
import unnamed.PageTagUtils
import unnamed.PlayAdCallback
import unnamed.TextCodec
import unnamed.VipRouter

/**
 * eventHelper supplies actionType, fromPage and bean, which drive every text choice and every
 * analytics parameter here; callback is told when the ad button is pressed.
 */
class SupportAuthorDialog(
    activity: Activity,
    callback1: PlayAdCallback? = null,
    var eventHelper: EventHelper
) : BaseCenterPopupView(activity) {

    /**
     * Used for the page tag lookup in analytics and as the context for VIP navigation.
     */
    var mContext: Activity = activity

    /**
     * May be null, in which case the ad button only logs and closes the popup.
     */
    var callback: PlayAdCallback? = callback1
    /**
     * Kept as a field so a restarted pulse and onDestroy can cancel the running animator.
     */
    var anim: ValueAnimator? = null

    override fun getImplLayoutId(): Int = R.layout.layout_support_author_dialog

    override fun onCreate() {
        super.onCreate()
        // Premium users do not see the VIP row; its click listener is still attached further down.
        findViewById<ConstraintLayout>(R.id.llVip).visibility =
            if (AppConfigHelper.isPremiumUser()) GONE else VISIBLE
        // A weak reference lets the shared helper reach the open popup without keeping it or its
        // activity alive.
        WallPaperModuleHelper.popupRef = WeakReference(this)

        // 记录弹窗曝光
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                source = TextCodec.decode(""),
                scene = getSceneByActionType(),
                object_state = getObjectState(),
                channel = DetailPresenter.currentCategory?.name ?: "",
                pageId = PageTagUtils.getPageTag(mContext as? Activity).info,
                orderId = getOrderId()
            )
        )

        // bean may be null, so the avatar URL and getOrderId both fall back through safe calls.
        val data = eventHelper.bean
        Glide.with(context)
            .load(data?.execAuthorPhoto?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(popupImplView.findViewById<CircleImageView>(R.id.imgAuthor))
        // 关闭按钮
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick()
        }

        // A non-empty pending pay parameter replaces the hint only for users who are not logged
        // in. For example, a logged-in user with a pending parameter and actionType 3 still gets
        // the actionType 3 text.
        findViewById<TextView>(R.id.tvVipHint).text = if (
            !TextUtils.isEmpty(PayManager.getPendingPayParam())
            && !AppConfigHelper.isLoggedIn()
        ) {
            PayManager.getPendingPayParam()
        } else {
            when (eventHelper.actionType) {
                // Action types 0 and 1 share one hint, and 9 to 12 share another. Types 6 to 8 and
                // anything above 12 fall to the else text.
                0, 1 -> TextCodec.decode("")

                2 -> TextCodec.decode("")

                3 -> TextCodec.decode("")

                4 -> TextCodec.decode("")

                5 -> TextCodec.decode("")

                9, 10, 11, 12 -> TextCodec.decode("")

                else -> TextCodec.decode("")
            }
        }

        // The button label is grouped differently from the hint: here 1 has its own label while 0
        // shares one with 2 to 5.
        findViewById<TextView>(R.id.tvBtnStr).text = when (eventHelper.actionType) {
            0, 2, 3, 4, 5 -> TextCodec.decode("")

            1 -> TextCodec.decode("")

            9, 10, 11, 12 -> TextCodec.decode("")

            else -> TextCodec.decode("")
        }

        // 播放广告
        popupImplView.findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener { onPlayAdClick() }

        popupImplView.findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener { onVipClick() }
        // The pulse only runs when config key 227 matches. Otherwise anim stays null.
        if (AppConfigHelper.isConfigKeyMatch(227)) {
            startPulseAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }
        // Runs asynchronously. tvRedInfo keeps its layout visibility until a suitable result
        // arrives.
        loadRedPackage()
    }

    /**
     * Requests event 63 and reads one field of the response as HomeRedPackageBean. The red-package
     * line is shown only when nonReceive is true and redEnvelope is present. Failures are ignored.
     */
    private fun loadRedPackage() {
        EventReporter().reportEvent63(object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // A null response yields null data, so nothing is shown.
                val data = if (result == null) null else GsonUtils.fromJson(result.optString(TextCodec.decode("")), HomeRedPackageBean::class.java)
                if (data != null && data.nonReceive) {
                    data.redEnvelope?.let {
                        findViewById<TextView>(R.id.tvRedInfo).visibility = VISIBLE
                        // Builds a span of leading text, then the amount with a suffix in its own
                        // colour, then trailing text.
                        SpanUtils.with(findViewById<TextView>(R.id.tvRedInfo))
                            .append(TextCodec.decode(""))
                            .append("${it.amount}${TextCodec.decode("")}")
                            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                            .append(TextCodec.decode(""))
                            .create()
                    }
                }
            }

            override fun onFailure(result: JSONObject?) = Unit
        })
    }

    private fun startPulseAnimation(target: View) {
        // Cancelling an earlier animator stops two animators from writing the same view's scale at
        // once.
        if (anim != null) {
            anim?.cancel()
        }
        // The values are percentages. updateScale divides them by 100, so each 1500 ms cycle
        // scales the view from 1.0 up to 1.05 and back. The cycle repeats until onDestroy cancels
        // it.
        anim = ValueAnimator.ofFloat(100f, 105f, 100f)
        anim?.addUpdateListener { animation: ValueAnimator? ->
            updateScale(
                target,
                animation
            )
        }
        anim?.duration = 1500
        anim?.repeatCount = ValueAnimator.INFINITE
        anim?.start()
    }

    private fun updateScale(target: View, animation: ValueAnimator?) {
        // The cast relies on the animator being built with ofFloat. For example, an animated value
        // of 102.5 gives a scale of 1.025 on both axes.
        val scale = (animation?.animatedValue as Float) / 100
        target.scaleX = scale
        target.scaleY = scale
    }

    /**
     * Logs the close click, then tears the popup down through onDestroy, which also stops the
     * pulse.
     */
    private fun onCloseClick() {
        // 记录点击事件
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                getSceneByActionType(),
                getObjectState(),
                channel = DetailPresenter.currentCategory?.name ?: "",
                pageId = PageTagUtils.getPageTag(mContext as? Activity).info,
                orderId = getOrderId()
            )
        )
        onDestroy()
    }

    private fun onVipClick() {
        // 记录点击事件
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                getSceneByActionType(),
                getObjectState(),
                channel = DetailPresenter.currentCategory?.name ?: "",
                pageId = PageTagUtils.getPageTag(mContext as? Activity).info,
                orderId = getOrderId()
            )
        )
        // Unlike the close and ad handlers, this one does not close the popup before navigating.
        VipRouter.navigateToVip(mContext, eventHelper)
    }

    private fun onPlayAdClick() {
        // 记录点击事件
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                getSceneByActionType(),
                getObjectState(),
                channel = DetailPresenter.currentCategory?.name ?: "",
                pageId = PageTagUtils.getPageTag(mContext as? Activity).info,
                orderId = getOrderId()
            )
        )
        // The popup is torn down before the callback runs, so the ad starts with the pulse already
        // cancelled.
        onDestroy()
        callback?.onPlayAd()
    }

    /**
     * Maps each actionType from 0 to 15 to its own scene label for analytics. Any other value
     * gives an empty label.
     */
    private fun getSceneByActionType(): String {
        return when (eventHelper.actionType) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            3 -> TextCodec.decode("")
            4 -> TextCodec.decode("")
            5 -> TextCodec.decode("")
            6 -> TextCodec.decode("")
            7 -> TextCodec.decode("")
            8 -> TextCodec.decode("")
            9 -> TextCodec.decode("")
            10 -> TextCodec.decode("")
            11 -> TextCodec.decode("")
            12 -> TextCodec.decode("")
            13 -> TextCodec.decode("")
            14 -> TextCodec.decode("")
            15 -> TextCodec.decode("")
            else -> ""
        }
    }

    /**
     * Compares fromPage with the des value of three detail page tags. Any other page gives an
     * empty state.
     */
    private fun getObjectState(): String {
        return when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.des -> TextCodec.decode("")
            PageTag.STATIC_DETAIL.des -> TextCodec.decode("")
            PageTag.SUPER_WIDGET.des -> TextCodec.decode("")
            else -> ""
        }
    }

    /**
     * Returns an empty string when the bean or its execId is null.
     */
    private fun getOrderId(): String {
        return eventHelper.bean?.execId ?: ""
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing the reference here means the helper no longer sees a popup that has been
        // dismissed.
        WallPaperModuleHelper.popupRef = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // anim is null when the pulse never started, so the check skips the cancel.
        if (anim != null) {
            anim?.cancel()
        }
    }
}
