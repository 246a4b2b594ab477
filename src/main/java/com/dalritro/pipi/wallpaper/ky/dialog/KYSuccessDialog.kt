/*
 * A centered success popup showing a day count and a styled three-part info line. The middle
 * segment is a clickable span that opens the customer-service link through LinkOpener. The close
 * icon and the confirm button both dismiss the popup, and closeCallback runs on every dismissal.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.LinkOpener
import unnamed.TextCodec

class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit):BaseCenterPopupView(activity) {
    /**
     * Defaults to 7 and is read only in onCreate, so it must be set before the popup is created;
     * later changes do not update tvNum.
     */
    var dayNum = 7

    /**
     * The width is the screen width minus 80dp, e.g. 720px at 2x density gives 560px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_ky_success

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvNum).text = dayNum.toString()
        // Each setForegroundColor or setClickSpan call styles the segment appended just before it,
        // and create() writes the built text into tvInfo.
        SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .setClickSpan(object : ClickableSpan() {
                // The clickable part opens the customer service link
                override fun onClick(widget: View) {
                    LinkOpener.navigate(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .create()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Closing by the icon or by the button both end up here, so the caller hears about every
     * close.
     */
    override fun onDismiss() {
        super.onDismiss()
        closeCallback()
    }
}
