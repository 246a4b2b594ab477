/*
 * Bottom popup asking the user to open VIP for a theme. When it is created it fills the author's
 * avatar and name from themeBean.author, skipping any null part. The close button only dismisses
 * it. The grant button sends the user to the VIP screen through VipRouter and then dismisses it.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.VipRouter

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) :
    BaseBottomPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    override fun onCreate() {
        super.onCreate()
        // If the author or a field is null, that view keeps its layout default.
        themeBean.author?.let { author ->
            author.headUrl?.let {
                Glide.with(mContext)
                    .load(it)
                    .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            author.name?.let {
                findViewById<TextView>(R.id.tvAuthorName).text = it
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(this, it)
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            onGrantVipClick(this, it)
        }
    }

    private fun onCloseClick(dialog: OpenVip4ThemeDialog, it: View) {
        //关闭当前弹窗
        dialog.dismiss()
    }

    private fun onGrantVipClick(dialog: OpenVip4ThemeDialog, it: View) {
        //引导开通会员
        VipRouter.navigateToVip(dialog.mContext, EventHelper())
        // Dismissing comes after the navigation call, so the popup closes once the VIP screen has
        // been requested.
        dialog.dismiss()//关闭当前弹窗
    }
}
