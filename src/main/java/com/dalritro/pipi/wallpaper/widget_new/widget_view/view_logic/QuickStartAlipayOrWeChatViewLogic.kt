/*
 * Inflates and fills the quick-start widget views for the Alipay and WeChat widget codes.
 * createView picks one of three layouts by entity.code: the 4x2 codes get the _42 layout, the 4x4
 * codes get the _44 layout, and every other code gets the _22 layout. bindView then routes the
 * same code to one of three binders that set icons and titles. bindView also gathers the view's
 * TextViews into the shared textViews list, which updateTextColor later walks, so colors only
 * reach text views gathered by an earlier bindView call. updateBackground and
 * setBackgroundResource act on the ivBg ImageView of whatever view they are given.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.decode
import com.dalritro.pipi.wallpaper.R as WallpaperR

/**
 * 描 述 ：小部件-界面绑定逻辑
 */
class QuickStartAlipayOrWeChatViewLogic {

    /**
     * Filled by bindView and read by updateTextColor; each bindView call appends to it without
     * clearing it first.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * 创建视图
     */
    fun createView(context: Context, entity: WidgetConfigEntity): View {
        // Inflating with a null parent means the layout_* attributes on the inflated root are not
        // resolved against any parent here.
        return when (entity.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> LayoutInflater.from(
                context
            ).inflate(
                WallpaperR.layout.view_widget_quick_start_alipay_or_wechat_42, null
            )

            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> LayoutInflater.from(
                context
            ).inflate(
                WallpaperR.layout.view_widget_quick_start_alipay_or_wechat_44, null
            )

            else -> {
                // Fallback for every other code, including the 2x2 Alipay and WeChat codes.
                LayoutInflater.from(context).inflate(
                    WallpaperR.layout.view_widget_quick_start_alipay_or_wechat_22, null
                )
            }
        }
    }

    /**
     * 绑定界面
     */
    fun bindView(context: Context, view: View, entity: WidgetConfigEntity) {
        // The views gathered here are the ones updateTextColor recolors later.
        WidgetUtils.collectTextViews(view, textViews)
        // The binders call methods on findViewById results without null checks, and findViewById
        // returns null for ids absent from the inflated layout, so this routing has to stay in
        // step with createView. The 4x2 codes go to bindEmpty, which sets nothing.
        when (entity.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                bindEmpty(context, view, entity)
            }

            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                bindMultiItems(context, view, entity)
            }

            else -> {
                bindAlipayOrWeChat(context, view, entity)
            }
        }
    }

    /**
     * 绑定空UI
     */
    private fun bindEmpty(context: Context, view: View, entity: WidgetConfigEntity) {
    }

    /**
     * 绑定支付宝或微信UI
     */
    private fun bindAlipayOrWeChat(context: Context, view: View, entity: WidgetConfigEntity) {
        // 获取 ImageView 并设置图标
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(WallpaperR.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        // Only Quick_Start_Alipay_22 gets the Alipay images; any other code that reaches here,
        // WeChat_22 included, gets the WeChat set.
        when (entity.code) {
            WidgetType.Quick_Start_Alipay_22.code -> {
                ivIcon.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(WallpaperR.mipmap.img_widget_quick_start_alipay_icon)
                tvTitle.text = "".decode()
            }

            else -> {
                ivIcon.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(WallpaperR.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.text = "".decode()
            }
        }
    }

    /**
     * 绑定多元素UI
     */
    private fun bindMultiItems(context: Context, view: View, entity: WidgetConfigEntity) {
        // 第一个位置
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(WallpaperR.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        // 第二个位置
        val ivIcon2 = view.findViewById<ImageView>(WallpaperR.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(WallpaperR.id.tvTitle2)
        // 第三个位置
        val ivIcon3 = view.findViewById<ImageView>(WallpaperR.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(WallpaperR.id.tvTitle3)
        // Alipay_44 fills the three slots with the Alipay scan, WeChat payment and Alipay payment
        // icons; any other code gets the WeChat scan, bus code and payment icons.
        when (entity.code) {
            WidgetType.Quick_Start_Alipay_44.code -> {
                ivIcon.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(WallpaperR.mipmap.img_widget_quick_start_alipay_icon)
                tvTitle.text = "".decode()

                ivIcon2.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle2.text = "".decode()

                ivIcon3.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_alipay_payment)
                tvTitle3.text = "".decode()
            }

            else -> {
                ivIcon.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(WallpaperR.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.text = "".decode()

                ivIcon2.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_buscode)
                tvTitle2.text = "".decode()

                ivIcon3.setImageResource(WallpaperR.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle3.text = "".decode()
            }
        }
    }

    /**
     * 刷新文字颜色
     */
    fun updateTextColor(view: View, bean: ColorBean) {
        // Each gathered view goes through TextColorHelper.applyTextColor, with a lambda that sets
        // bean.color directly; when that lambda runs is up to the helper.
        textViews.forEach { tv ->
            TextColorHelper.applyTextColor(tv, bean) { tv.setTextColor(bean.color) }
        }
    }

    /**
     * 刷新背景颜色
     */
    fun updateBackground(
        view: View,
        pair: BackgroundColorChoose,
        defaultPair: BackgroundColorChoose
    ) {
        // A view without ivBg is left untouched.
        val ivBg = view.findViewById<ImageView>(R.id.ivBg) ?: return

        val context = view.context
        // The trailing lambda reapplies with defaultPair on the same ImageView and passes an empty
        // lambda of its own, so it goes no deeper.
        BackgroundApplier.applyBackground(context, ivBg, pair) {
            BackgroundApplier.applyBackground(ivBg.context, ivBg, defaultPair) { }
        }
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundResource(view: View, alpha: Int) {
        // Only the alpha of ivBg changes; no image resource is set, and a view without ivBg is
        // skipped.
        view.findViewById<ImageView>(R.id.ivBg)?.let {
            ImageAlphaHelper.setImageAlpha(it, alpha)
        }
    }
}
