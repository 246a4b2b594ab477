/*
 * Shows a full-screen guide popup that previews one theme. onCreate fills the cover, author
 * avatar, title, author name, usage text and VIP badge from the ThemeBean, wires the two tap
 * targets, and clears a DailyFlagStore flag. Tapping the outer layout only closes the popup.
 * Tapping the theme card opens ThemeDetailAct for that theme and then closes. Showing, binding and
 * the card tap each log an analytics event through reportEvent.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AnalyticsTracker
import unnamed.DailyFlagStore
import unnamed.TextCodec

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) :
    BaseFullScreenPopupView(mContext) {

    /**
     * The base popup inflates this layout, so it must contain every id that bindData and
     * bindClickListeners look up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_list_hint_guide
    }

    override fun onCreate() {
        super.onCreate()
        // This runs after super.onCreate, which is what makes the findViewById calls below find
        // inflated views.
        bindData()
        bindClickListeners()
        // The flag is cleared each time a popup instance is created, not when it is shown or
        // tapped.
        DailyFlagStore.clearTertiaryFlag()
    }

    override fun onShow() {
        reportEvent(TextCodec.decode(""), TextCodec.decode(""))
        super.onShow()
    }

    private fun bindData() {
        // 背景图
        Glide.with(context)
            .load(item.coverImg)
            .into(findViewById<ImageView>(R.id.imgCover))
        // 头像
        item.author?.headUrl?.let { url ->
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.place_holder_c12)
                .into(findViewById<CircleImageView>(R.id.imgAuthor))
        }
        // 名称/作者/使用信息
        findViewById<TextView>(R.id.tvName).text = item.themeTitle ?: ""
        // Null title, author or usage text becomes an empty string.
        findViewById<TextView>(R.id.tvAuthor).text = item.author?.name ?: ""
        findViewById<TextView>(R.id.tvUseInfo).text = item.usedCountStr ?: ""
        // VIP 标识
        if (item.vipFeatures == 1) {
            // Only the exact value 1 shows the badge; 0 or any other value hides it with GONE.
            findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    private fun bindClickListeners() {
        // This event fires once per onCreate, when the listeners are bound, not on a tap.
        reportEvent("", TextCodec.decode(""))
        // 外层布局点击：仅关闭
        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener {
            dismiss()
        }
        // 内容容器点击：跳转主题详情并关闭
        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener {
            reportEvent(TextCodec.decode(""), TextCodec.decode(""))
            val intent = Intent(mContext, ThemeDetailAct::class.java)
            // The id is sent in its string form, so the detail screen must read this extra as a
            // String.
            intent.putExtra(ThemeDetailAct.themeIdExtraKey, item.id.toString())
            mContext.startActivity(intent)
            // The popup closes only after startActivity has been called.
            dismiss()
        }
    }

    /**
     * Every event uses the same tracker key and the same two leading params; only position and
     * buttonId vary between calls.
     */
    private fun reportEvent(position: String, buttonId: String) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                position,
                buttonId
            )
        )
    }
}
