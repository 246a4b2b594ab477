/*
 * Shows a centered popup after a payment fails, with a retain button and a close icon. The init
 * block swaps the default analytics event name and activity type for eventHelper's values when
 * those are non-empty. onShow and both click handlers then report through AnalyticsTracker.track2
 * using those values plus product and page details. The retain button reports 1 to callBack and
 * the close icon reports 0, and each then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.TextCodec

class PayFailedDialog(
    context: Context,
    var callBack: Callback2<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        // The retain tap logs the full parameter set: product name, exec id, and pay mode code,
        // which falls back to 1 when the helper or its payMode is null. The close tap below logs
        // only the page source.
        popupContentView.findViewById<TextView>(R.id.tvRetain).setOnClickListener {
            AnalyticsTracker.track2(
                eventName,
                AnalyticsTracker.buildParams(
                    activityType,
                    onZpage = TextCodec.decode(""),
                    onZddd = TextCodec.decode(""),
                    onZtype = TextCodec.decode(""),
                    onZname = vipProductBean?.showGoodsName ?: "",
                    onZid = eventHelper?.bean?.execId ?: "",
                    onHit = eventHelper?.fromPage ?: "",
                    onZzd2 = eventHelper?.payMode?.code ?: 1
                )
            )
            // Value 1 is the only signal that the user chose to retain, so callers must tell it
            // apart from the close icon's 0.
            callBack.call(1)
            dismiss()
        }
        popupContentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                eventName,
                AnalyticsTracker.buildParams(
                    activityType,
                    onZpage = TextCodec.decode(""),
                    onZddd = TextCodec.decode(""),
                    onZtype = TextCodec.decode(""),
                    onHit = eventHelper?.fromPage ?: ""
                )
            )
            callBack.call(0)
            dismiss()
        }
    }


    override fun getImplLayoutId(): Int = R.layout.dialog_pay_failed

    /**
     * Kotlin runs property initializers and init blocks in declaration order. These defaults are
     * therefore set before the init block below can replace them. Moving init above these lines
     * would let the defaults overwrite the helper's values.
     */
    var eventName: String = TextCodec.decode("")
    var activityType: String = TextCodec.decode("")

    init {
        val auEventName = eventHelper?.eventName ?: ""
        // A null helper or an empty value yields an empty string here, so the default stays in
        // place.
        if (!TextUtils.isEmpty(auEventName)) {
            eventName = eventHelper?.eventName ?: ""
        }
        val auActionType = eventHelper?.activityType ?: ""
        if (!TextUtils.isEmpty(auActionType)) {
            activityType = eventHelper?.activityType ?: ""
        }
    }

    override fun getMaxWidth(): Int {
        // Caps the width 64dp short of the screen. On a 1080px-wide screen at density 3, 64dp is
        // 192px, leaving 888px.
        return (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f))
    }


    override fun onShow() {
        super.onShow()
        // Logged each time the popup appears. Unlike the retain tap, it sends no onZddd parameter.
        AnalyticsTracker.track2(
            eventName,
            AnalyticsTracker.buildParams(
                activityType,
                onZpage = TextCodec.decode(""),
                onZtype = TextCodec.decode(""),
                onZname = vipProductBean?.showGoodsName ?: "",
                onZid = eventHelper?.bean?.execId ?: "",
                onHit = eventHelper?.fromPage ?: "",
                onZzd2 = eventHelper?.payMode?.code ?: 1
            )
        )
    }

}
