/*
 * Centered confirmation popup whose width is the screen width minus 64 dp on both limits. For
 * example, a 1080 px wide screen at density 3 gives 1080 − 192 = 888 px. Its message is a lead-in,
 * a colored middle part chosen by textType, and a trailing part. Only the right button reports
 * back, through callBack with 1. The close icon and the left button just dismiss.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.TextCodec

/**
 * textType picks the middle text segment; callBack may be null, in which case the right button
 * only closes the popup.
 */
class HintDialog(
    var mContext: Context,
    var textType: Int = 0,
    var callBack: Callback2<Int>? = null
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId() = R.layout.dialog_layout_hint

    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun getPopupWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        // post runs the span building later on the view's message queue, not inside onCreate.
        findViewById<TextView>(R.id.tvContext).post {
            SpanUtils.with(findViewById<TextView>(R.id.tvContext))
                .append(TextCodec.decode(""))
                .append(
                when (textType) {
                    // Values 0, 1 and 2 select their own segments; anything else, such as 3 or −1,
                    // falls to the else branch.
                    0 -> TextCodec.decode("")
                    1 -> TextCodec.decode("")
                    2 -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            )
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append(TextCodec.decode(""))
                .create()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }

        // No callback here, so the caller cannot tell this button from the close icon.
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // The callback fires before dismiss, while the popup is still showing.
            callBack?.call(1)
            dismiss()
        }
    }
}
