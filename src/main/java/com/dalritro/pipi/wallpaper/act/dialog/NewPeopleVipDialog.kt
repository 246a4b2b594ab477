/*
 * Shows a centered popup offering free membership to new users, filled from the freeVipContent of
 * a NewPeopleVipBean, and logs analytics events when it is created and when either button is
 * tapped. Calling show() sets a flag in NewPeopleVipManager before the base class displays the
 * popup. Both the confirm and close buttons only log an event and dismiss. Dismissal reaches
 * onDismiss, which passes control back to the optional CloseCallback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.NewPeopleVipManager
import unnamed.TextCodec

/**
 * 新人会员弹窗
 */
class NewPeopleVipDialog constructor(
    context: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseCallback? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()

        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode("")))

        // TextUtils.isEmpty treats null and empty alike, so a missing freeVipContent or a blank
        // giftDoc both lead to the decoded fallback text.
        var doc = newPeopleVipBean.freeVipContent?.giftDoc
        if (TextUtils.isEmpty(doc)) doc = TextCodec.decode("")
        findViewById<TextView>(R.id.tvDoc).text = doc
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.freeVipContent?.title?:""
        var hints = ""
        // Each rule is followed by a newline, so the text ends with a trailing line break; when
        // rulesDoc is null, tvHint keeps its text from the layout.
        val rules = newPeopleVipBean.freeVipContent?.rulesDoc
        if (rules != null) {
            rules.forEach {
                hints += it + "\n"
            }
            findViewById<TextView>(R.id.tvHint).text = hints
        }


        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            dismiss()

        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            dismiss()

        }
    }

    override fun onDismiss() {
        super.onDismiss()
        callback?.close()
    }

    override fun show(): BasePopupView {
        // 先更新显示标志
        NewPeopleVipManager.markPopupShownFlag()
        return super.show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // The popup width is capped at 296dp in pixels, for example 888px at density 3.
        val maxWidth = ConvertUtils.dp2px(296f)
        return maxWidth
    }

    /**
     * This is invoked from onDismiss, so it fires whichever button closed the popup.
     */
    interface CloseCallback {
        fun close()
    }

}
